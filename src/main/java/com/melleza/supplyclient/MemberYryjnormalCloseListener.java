package com.melleza.supplyclient;

import android.content.DialogInterface;

/**
 * A dialog button listener holding its MemberYryjnormalActivity; a click runs no code of its own.
 */
class MemberYryjnormalCloseListener implements DialogInterface.OnClickListener {
	final MemberYryjnormalActivity activity;
	MemberYryjnormalCloseListener(MemberYryjnormalActivity activity){
		this.activity=activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
