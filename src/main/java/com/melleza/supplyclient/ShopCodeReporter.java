/*
 * Background task owned by AuthServiceConnection that sends the logged-in user's shop code with
 * the "success" status to StoreApi.checkCode, off the main thread.
 */
package com.melleza.supplyclient;

import android.util.Log;

import com.melleza.application.SupplyClientApp;
import com.melleza.net.StoreApi;

class ShopCodeReporter implements Runnable {
	final AuthServiceConnection owner;

	ShopCodeReporter(AuthServiceConnection owner) {
		this.owner = owner;
	}

	public void run() {
		String shopCode = ((SupplyClientApp) owner.activity.getApplication())
				.getLoginUser().getsNo();

		Log.i("mytest", "商家码=" + shopCode);
		StoreApi.checkCode(shopCode, "success");
	}
}
