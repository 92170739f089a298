/*
 * A dialog button listener tied to a MemberNonActivity; its click callback takes no action.
 */
package com.melleza.supplyclient;

import android.content.DialogInterface;

class MemberNonCancelListener implements DialogInterface.OnClickListener {
	final MemberNonActivity activity;
	MemberNonCancelListener(MemberNonActivity activity){
		this.activity=activity;
	}
	public void onClick(DialogInterface dialog, int which) {
	}
}
