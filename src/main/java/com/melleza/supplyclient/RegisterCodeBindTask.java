package com.melleza.supplyclient;

import android.content.Intent;
import android.util.Log;

import com.dalbelia.plateid.AuthService;
import com.melleza.application.SupplyClientApp;
import com.melleza.net.StoreApi;

class RegisterCodeBindTask implements Runnable {
	final MainActivity activity;

	RegisterCodeBindTask(MainActivity activity) {
		this.activity = activity;
	}

	public void run() {
		String sno = ((SupplyClientApp) activity.getApplication()).getLoginUser()
				.getsNo();

		Log.i("mytest", "商家码=" + sno);
		activity.tag = StoreApi.checkCode(sno, null);
		// Removes all double quotes before the code is used for authorization.
		activity.tag = activity.tag.replaceAll("\"", "");

		Intent bindIntent = new Intent(activity, AuthService.class);
		// Flag 1 is Context.BIND_AUTO_CREATE; serviceConnection2 runs the check with tag once
		// connected.
		activity.bindService(bindIntent, activity.serviceConnection2, 1);
	}
}
