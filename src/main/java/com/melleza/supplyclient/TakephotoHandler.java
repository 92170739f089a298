/*
 * Handler on the given looper that starts autofocus on the photo activity for messages with what 0
 * and ignores all other codes.
 */
package com.melleza.supplyclient;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class TakephotoHandler extends Handler {
	final TakephotoActivity activity;

	public TakephotoHandler(TakephotoActivity activity, Looper main) {
		super(main);
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.triggerAutoFocus();
		}
	}
}
