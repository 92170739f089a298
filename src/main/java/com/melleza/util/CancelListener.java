/*
 * When the update dialog is cancelled, kills the app's own process and exits the VM.
 */
package com.melleza.util;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final UpdateCallback owner;

	CancelListener(final UpdateCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
}
