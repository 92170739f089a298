/*
 * Dialog button listener for UserpinActivity with an empty onClick; the button only closes the
 * dialog.
 */
package com.melleza.supplyclient;

import android.content.DialogInterface;

class UserpinDialogClickListener implements DialogInterface.OnClickListener {
	final UserpinActivity activity;

	UserpinDialogClickListener(UserpinActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
