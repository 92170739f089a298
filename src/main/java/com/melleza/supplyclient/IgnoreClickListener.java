/*
 * Dialog click listener for XiaoyiMemberActivity that takes no action for any button; it only
 * holds the activity.
 */
package com.melleza.supplyclient;

import android.content.DialogInterface;

class IgnoreClickListener implements DialogInterface.OnClickListener {
	final XiaoyiMemberActivity activity;

	IgnoreClickListener(XiaoyiMemberActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
