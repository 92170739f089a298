package com.melleza.supplyclient;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the given looper; messages are expected to carry a String in obj.
 */
class ResultHandler extends Handler {
	final MainSliderActivity owner;

	ResultHandler(MainSliderActivity owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		String info = (String) msg.obj;
		int what = msg.what;
	}
}
