package com.melleza.supplyclient;

import android.content.DialogInterface;

/**
 * A dialog button listener holding its MemberYryjstoredActivity; a click runs no code of its own.
 */
class MemberYryjstoredCloseListener implements DialogInterface.OnClickListener {
	final MemberYryjstoredActivity activity;
	MemberYryjstoredCloseListener(MemberYryjstoredActivity activity){
		this.activity=activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
