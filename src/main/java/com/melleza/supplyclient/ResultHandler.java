package com.melleza.supplyclient;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the given looper and leaves its messages unhandled.
 */
class ResultHandler extends Handler {
	final MainSliderActivity owner;

	ResultHandler(MainSliderActivity owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
	}
}
