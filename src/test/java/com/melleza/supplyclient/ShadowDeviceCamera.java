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
 * (Robolectric's camera has neither and hands the picture callback no bytes).
 */
@Implements(Camera.class)
public class ShadowDeviceCamera extends ShadowCamera {
	static final int WIDTH = 64;
	static final int HEIGHT = 48;
	static final int MAX_ZOOM = 30;

	@RealObject
	private Camera camera;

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
}
