/*
 * Worker-thread task for MainActivity that fetches the logged-in shop's register code from
 * StoreApi, strips quotes, stores it in startupRegisterCode, then binds AuthService with
 * startupServiceConnection.
 */
package com.melleza.supplyclient;

import android.content.Context;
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
		activity.startupRegisterCode = StoreApi.checkCode(sno, null);
		// Removing double quotes turns a value like "\"-2\"" into "-2", the plain form
		// StartupAuthServiceConnection compares against.
		activity.startupRegisterCode = activity.startupRegisterCode.replaceAll("\"", "");

		// The code must be stored before binding, because the connection reads startupRegisterCode
		// when the service connects.
		Intent bindIntent = new Intent(activity, AuthService.class);
		// startupServiceConnection runs the check with startupRegisterCode once connected.
		activity.bindService(bindIntent, activity.startupServiceConnection, Context.BIND_AUTO_CREATE);
	}
}
