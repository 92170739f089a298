/*
 * Dialog click listener for CarnumbEntryActivity that takes no action for any button; it only
 * holds the activity.
 */
package com.melleza.supplyclient;

import android.content.DialogInterface;

class CarnumbIgnoreClickListener implements DialogInterface.OnClickListener {
	final CarnumbEntryActivity activity;

	CarnumbIgnoreClickListener(CarnumbEntryActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
