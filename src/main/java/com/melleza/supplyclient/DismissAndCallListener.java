/*
 * Dialog button listener for MainSliderActivity that closes the dialog first and then asks the
 * activity to open its download page.
 */
package com.melleza.supplyclient;

import android.content.DialogInterface;

class DismissAndCallListener implements DialogInterface.OnClickListener {
	final MainSliderActivity owner;

	DismissAndCallListener(MainSliderActivity owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.openDownloadPage();
	}
}
