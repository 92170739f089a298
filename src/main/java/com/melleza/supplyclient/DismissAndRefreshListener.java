package com.melleza.supplyclient;

import android.content.DialogInterface;

class DismissAndRefreshListener implements DialogInterface.OnClickListener {
	final MainSliderActivity owner;

	DismissAndRefreshListener(MainSliderActivity owner) {
		this.owner = owner;
	}

	/**
	 * Dismisses the dialog first, then opens the download page.
	 */
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.openDownloadPage();
	}
}
