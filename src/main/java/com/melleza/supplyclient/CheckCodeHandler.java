/*
 * Receives on its own thread the register code that RegisterCodeTask fetched, stores it on
 * MainSliderActivity, then binds the authorization service.
 */
package com.melleza.supplyclient;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class CheckCodeHandler extends Handler {
	final MainSliderActivity owner;

	CheckCodeHandler(MainSliderActivity owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		Log.i("mytest", "进入checkcodeHandler");
		if (msg != null) {
			Log.i("mytest", "msg不为空");
			// The code is read back from the "sn" bundle entry, not from the field
			// RegisterCodeTask also set.
			owner.registerCode = msg.getData().getString("sn");
			owner.bindAuthService();
		}
	}
}
