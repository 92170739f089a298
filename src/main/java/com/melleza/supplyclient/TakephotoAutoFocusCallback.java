/*
 * Ends an autofocus cycle. On success it plays sound 0, blocks touches and takes a picture that
 * PictureSaveCallback saves. On failure it plays sound 1 and calls scheduleMessage(1000).
 */
package com.melleza.supplyclient;

import android.hardware.Camera;

final class TakephotoAutoFocusCallback implements Camera.AutoFocusCallback {
	final TakephotoActivity activity;

	TakephotoAutoFocusCallback(TakephotoActivity activity) {
		this.activity = activity;
	}

	public void onAutoFocus(boolean success, Camera camera) {
		activity.focusing = false;

		if (success) {
			activity.playSound(0, 0);

			activity.touchBlocked = true;
			activity.camera.takePicture(null, null,
					new PictureSaveCallback(activity));
		} else {
			activity.playSound(1, 0);

			activity.scheduleMessage(1000);
		}
	}
}
