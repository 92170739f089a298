/*
 * Confirm-button handler of the member success dialog: it returns to MainActivity and closes the
 * current activity.
 */
package com.melleza.supplyclient;

import android.content.DialogInterface;
import android.content.Intent;

class MemberConfirmClickListener implements DialogInterface.OnClickListener {
	final MemberResultHandler parent;
	MemberConfirmClickListener(MemberResultHandler parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		//跳回MainActivity
		Intent intent = new Intent(parent.activity,MainActivity.class);
		// CLEAR_TOP closes the activities above an existing MainActivity in the task, so that
		// activity is brought back instead of stacked again.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		parent.activity.startActivity(intent);
		parent.activity.finish();
	}
}
