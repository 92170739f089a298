/*
 * A Runnable that rewrites the given dialog's message to an insufficient-balance notice counting
 * down one second to the next screen.
 */
package com.melleza.supplyclient;

import android.app.AlertDialog;

class SupplypersonBalanceUpdater implements Runnable{
	final MemberSupplypersonActivity activity;
	private final AlertDialog dialog;
	SupplypersonBalanceUpdater(MemberSupplypersonActivity activity, AlertDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		this.dialog.setMessage("余额不足\n1秒后跳转");
    }

}
