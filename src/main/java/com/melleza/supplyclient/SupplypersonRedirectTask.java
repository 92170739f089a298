/*
 * Run by a Timer two seconds after a successful payment. It starts MainActivity with CLEAR_TOP so
 * the screens above it are removed, finishes the payment activity and cancels itself.
 */
package com.melleza.supplyclient;

import android.content.Intent;

import java.util.TimerTask;

class SupplypersonRedirectTask extends TimerTask {
	final MemberSupplypersonHandler handler;
	SupplypersonRedirectTask(MemberSupplypersonHandler handler){
		this.handler=handler;
	}
	@Override
	public void run() {
		Intent intent = new Intent(handler.activity, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		handler.activity.startActivity(intent);
		handler.activity.finish();
		this.cancel();
	}
}
