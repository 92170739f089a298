/*
 * Saves a captured photo to the activity's output URI, then starts plate recognition. The IntPair
 * is passed to writeRotatedJpeg and read back afterward. The size sent to the recognition
 * connection is therefore whatever the pair holds after writing. If the write does not succeed,
 * the activity returns RESULT_CANCELED and finishes.
 */
package com.melleza.supplyclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.util.Log;
import android.widget.Toast;

import com.dalbelia.plateid.RecogService;

import java.io.IOException;
import java.io.OutputStream;

final class PictureSaveCallback implements Camera.PictureCallback {
	final TakephotoActivity activity;

	PictureSaveCallback(TakephotoActivity activity) {
		this.activity = activity;
	}

	public void onPictureTaken(byte[] pictureData, Camera camera) {
		// Clears the block set before takePicture, so touches work again while the photo is saved.
		activity.touchBlocked = false;

		// restart preview after picture is taken
		camera.startPreview();

		OutputStream os = null;
		boolean repsuccess = false;
		IntPair size = new IntPair(activity, activity.pictureWidth, activity.pictureHeight);
		try {
			os = activity.getContentResolver().openOutputStream(activity.outputUri);
			// repsuccess stays false if opening the stream or writing throws, which leads to the
			// cancel branch below.
			repsuccess = activity.writeRotatedJpeg(pictureData, os, size);
		} catch (IOException e) {
			Log.e("TakephotoActivity",
					"Error saving picture: " + e.getMessage());
			Toast.makeText(activity.getApplicationContext(), "照片存贮失败",
					Toast.LENGTH_SHORT).show();
		} finally {
			if (os != null) {
				// close output stream
				try {
					os.close();
				} catch (IOException e) {
					Log.e("TakephotoActivity",
							"Error close output stream: " + e.getMessage());
				}
			}
		}

		if (repsuccess) {
			final Intent detectService = new Intent(activity, RecogService.class);
			activity.recogConnection.setPictureSize(size.first, size.second);
			// BIND_AUTO_CREATE starts the service if needed; recognition itself runs in the
			// connection's onServiceConnected.
			activity
					.bindService(detectService, activity.recogConnection, Context.BIND_AUTO_CREATE);
		} else {
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
		}
	}
}
