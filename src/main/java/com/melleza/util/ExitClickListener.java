/*
 * A dialog button listener that ends the app by killing its own process and then calling
 * System.exit(0).
 */
package com.melleza.util;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
	final UpdateCallback owner;

	ExitClickListener(final UpdateCallback owner) {
		this.owner = owner;
	}

	/**
	 * 退出应用，与取消对话框相同
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
}
