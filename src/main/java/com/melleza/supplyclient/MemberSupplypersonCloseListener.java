package com.melleza.supplyclient;

import android.content.DialogInterface;

/**
 * A dialog button listener holding its MemberSupplypersonActivity; a click runs no code of its
 * own.
 */
class MemberSupplypersonCloseListener implements DialogInterface.OnClickListener {
	final MemberSupplypersonActivity activity;
	MemberSupplypersonCloseListener(MemberSupplypersonActivity activity){
		this.activity=activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
