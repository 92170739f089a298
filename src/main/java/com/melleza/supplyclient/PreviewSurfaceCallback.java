/*
 * Ties the preview surface lifecycle to the camera. Creation sets surfaceReady and initializes the
 * camera, a size change starts autofocus, and destruction clears the flag.
 */
package com.melleza.supplyclient;

import android.util.Log;
import android.view.SurfaceHolder;

final class PreviewSurfaceCallback implements
SurfaceHolder.Callback {
	final TakephotoActivity activity;

	PreviewSurfaceCallback(TakephotoActivity activity) {
		this.activity = activity;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.d("TakephotoActivity",
				"->surfaceChanged()");
		// Each surface change, including the first one after creation, starts an autofocus cycle.
		activity.triggerAutoFocus();
		Log.d("TakephotoActivity",
				"<-surfaceChanged()");
	}

	public void surfaceCreated(SurfaceHolder holder) {
		Log.d("TakephotoActivity",
				"->surfaceCreated()");

		// Set before initCamera runs and cleared on destroy, so the flag tracks whether the
		// preview surface exists.
		activity.surfaceReady = true;
		activity.initCamera();

		Log.d("TakephotoActivity",
				"<-surfaceCreated()");
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d("TakephotoActivity",
				"->surfaceDestroyed()");

		activity.surfaceReady = false;

		Log.d("TakephotoActivity",
				"<-surfaceDestroyed()");
	}
}
