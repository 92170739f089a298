package com.melleza.supplyclient;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * The device's camera: it zooms up to MAX_ZOOM, has a torch, and a picture is a real JPEG
 * (Robolectric's camera has neither and hands the picture callback no bytes). As on a device, a
 * picture needs the preview running and stops it, frames come only while it runs, and a one-shot
 * callback gets one frame.
 */
@Implements(Camera.class)
public class ShadowDeviceCamera extends ShadowCamera {
	static final int WIDTH = 64;
	static final int HEIGHT = 48;
	static final int MAX_ZOOM = 30;

	@RealObject
	private Camera camera;

	private boolean oneShot;

	@Implementation
	protected Camera.Parameters getParameters() {
		Camera.Parameters parameters = super.getParameters();
		if (parameters.get("max-zoom") == null) {
			parameters.set("zoom-supported", "true");
			parameters.set("max-zoom", MAX_ZOOM);
			parameters.set("flash-mode-values", "off,torch");
		}
		return parameters;
	}

	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback jpeg) {
		if (!isPreviewing()) {
			throw new RuntimeException("takePicture failed");
		}
		stopPreview();
		Bitmap picture = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.GRAY);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
		if (shutter != null) {
			shutter.onShutter();
		}
		if (jpeg != null) {
			jpeg.onPictureTaken(bytes.toByteArray(), camera);
		}
	}

	@Implementation
	protected void setPreviewCallback(Camera.PreviewCallback callback) {
		super.setPreviewCallback(callback);
		oneShot = false;
	}

	@Implementation
	protected void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
		super.setOneShotPreviewCallback(callback);
		oneShot = true;
	}

	/** A preview frame, as the device hands it on. */
	public void deliverFrame(byte[] frame) {
		if (isPreviewing()) {
			invokePreviewCallback(frame);
			if (oneShot) {
				setPreviewCallback(null);
			}
		}
	}
}
