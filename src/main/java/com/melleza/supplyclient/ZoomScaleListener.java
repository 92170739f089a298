/*
 * Turns pinch gestures into camera zoom. Gesture start cancels autofocus and records the current
 * zoom. Each scale step sets the zoom from that base, and gesture end restarts autofocus.
 */
package com.melleza.supplyclient;

import android.hardware.Camera;
import android.util.Log;
import android.view.ScaleGestureDetector;

class ZoomScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
	final TakephotoActivity activity;

	ZoomScaleListener(TakephotoActivity activity) {
		this.activity = activity;
	}

	public boolean onScale(ScaleGestureDetector detector) {
		// The scale factor is mapped on a log scale at 100 steps per tenfold change. From lastZoom
		// 10, a factor of 2 adds (int)(100*0.301)=30 to give 40. A factor of 0.5 subtracts 30,
		// giving -20, which is clamped to 0.
		int zoom = activity.lastZoom + (int) (100 * Math.log10(detector.getScaleFactor()));

		if (zoom < 0) {
			zoom = 0;
		}

		Camera.Parameters parameters = activity.camera.getParameters();

		// Clamped to the device maximum, so 40 becomes 30 when getMaxZoom returns 30.
		if (zoom > parameters.getMaxZoom()) {
			zoom = parameters.getMaxZoom();
		}

		Log.e("TakephotoActivity",
				"onScale " + zoom);
		parameters.setZoom(zoom);
		activity.camera.setParameters(parameters);

		// Returning false keeps the detector's scale factor relative to gesture start, which
		// matches lastZoom as the base.
		return false;
	}

	public boolean onScaleBegin(ScaleGestureDetector detector) {
		Log.v("TakephotoActivity",
				"onScaleBegin");
		// Cancelling the pending focus stops a focus result from taking a picture in the middle of
		// a zoom.
		activity.camera.cancelAutoFocus();
		activity.focusing = false;

		Camera.Parameters parameters = activity.camera.getParameters();
		activity.lastZoom = parameters.getZoom();

		// return true to accept these gesture events
		return true;
	}

	public void onScaleEnd(ScaleGestureDetector detector) {
		Log.v("TakephotoActivity",
				"onScaleEnd");

		activity.triggerAutoFocus();
	}
}
