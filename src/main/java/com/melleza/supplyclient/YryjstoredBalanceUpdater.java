/*
 * A Runnable that replaces the given dialog's message with an insufficient-balance notice and a
 * one-second countdown to the next screen.
 */
package com.melleza.supplyclient;

import android.app.AlertDialog;

class YryjstoredBalanceUpdater implements Runnable{
	final MemberYryjstoredActivity activity;
	private final AlertDialog dialog;

	YryjstoredBalanceUpdater(MemberYryjstoredActivity activity, AlertDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		this.dialog.setMessage("余额不足\n1秒后跳转");
	}
}
