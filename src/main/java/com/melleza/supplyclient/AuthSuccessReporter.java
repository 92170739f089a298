/*
 * Background task started by StartupAuthServiceConnection after a successful authorization check;
 * it reads the logged-in user's shop code and reports it with the "success" status through
 * StoreApi.checkCode.
 */
package com.melleza.supplyclient;

import android.util.Log;

import com.melleza.application.SupplyClientApp;
import com.melleza.net.StoreApi;

class AuthSuccessReporter implements Runnable {
	final StartupAuthServiceConnection owner;

	AuthSuccessReporter(StartupAuthServiceConnection owner) {
		this.owner = owner;
	}

	public void run() {
		String shopCode = ((SupplyClientApp) owner.activity.getApplication())
				.getLoginUser().getsNo();

		Log.i("mytest", "商家码=" + shopCode);
		StoreApi.checkCode(shopCode, "success");
	}
}
