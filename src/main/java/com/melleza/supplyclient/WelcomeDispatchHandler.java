/*
 * Overrides dispatchMessage so normal handling runs first. A message with what 1 then closes the
 * update dialog and loads the saved login.
 */
package com.melleza.supplyclient;

import android.os.Handler;
import android.os.Message;

class WelcomeDispatchHandler extends Handler {
	final WelcomeActivity activity;

	WelcomeDispatchHandler(WelcomeActivity activity) {
		this.activity = activity;
	}

	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		if (msg.what == 1) {
			activity.updateDialog.dismiss();
			activity.loadSavedLogin();
		}
	}
}
