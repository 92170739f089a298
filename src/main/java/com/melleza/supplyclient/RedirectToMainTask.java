/*
 * Timer task scheduled two seconds after a successful non-member consumption; it starts
 * MainActivity with CLEAR_TOP, finishes MemberNonActivity and cancels itself.
 */
package com.melleza.supplyclient;

import android.content.Intent;

import java.util.TimerTask;

class RedirectToMainTask extends TimerTask {
	final MemberNonHandler handler;

	RedirectToMainTask(MemberNonHandler handler) {
		this.handler = handler;
	}

	public void run() {
		Intent intent = new Intent(handler.activity, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		handler.activity.startActivity(intent);
		handler.activity.finish();
		cancel();
	}
}
