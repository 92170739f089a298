/*
 * Positive-button handler of the exit confirmation shown by MenuItemClickListener: deletes the
 * stored login file from app-private storage, if present, and finishes MainSliderActivity.
 */
package com.melleza.supplyclient;

import android.content.DialogInterface;

import java.io.File;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final MenuItemClickListener owner;

	LogoutConfirmListener(MenuItemClickListener owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		File file = new File(owner.owner.getFilesDir(), "loginfile.login");
		if (file.exists()) {
			file.delete();
		}

		owner.owner.finish();
	}
}
