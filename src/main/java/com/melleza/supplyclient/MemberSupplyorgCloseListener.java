/*
 * A dialog button listener holding its MemberSupplyorgActivity; a click runs no code of its own.
 */
package com.melleza.supplyclient;

import android.content.DialogInterface;

class MemberSupplyorgCloseListener implements DialogInterface.OnClickListener {
	final MemberSupplyorgActivity activity;
	MemberSupplyorgCloseListener(MemberSupplyorgActivity activity){
		this.activity=activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
