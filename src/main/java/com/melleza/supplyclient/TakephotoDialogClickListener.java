/*
 * Dialog button listener for the photo screen with an empty onClick, so the button only closes the
 * dialog.
 */
package com.melleza.supplyclient;

import android.content.DialogInterface;

class TakephotoDialogClickListener implements DialogInterface.OnClickListener {
	final TakephotoActivity activity;

	TakephotoDialogClickListener(TakephotoActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
