/*
 * Dialog button listener for MainSliderActivity whose only action on any button is dismissing the
 * dialog.
 */
package com.melleza.supplyclient;

import android.content.DialogInterface;

class DismissOnlyListener implements DialogInterface.OnClickListener {
	final MainSliderActivity owner;

	DismissOnlyListener(MainSliderActivity owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
