/*
 * Dialog button listener for WelcomeActivity with an empty onClick; the button only closes the
 * dialog.
 */
package com.melleza.supplyclient;

import android.content.DialogInterface;

class WelcomeDialogClickListener implements DialogInterface.OnClickListener {
	final WelcomeActivity activity;

	WelcomeDialogClickListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
