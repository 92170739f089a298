/*
 * Menu-triggered worker task that fetches the shop's register code, strips double quotes, saves it
 * on MainSliderActivity and sends it under the "sn" key to checkCodeHandler, which binds the
 * service on the handler's thread.
 */
package com.melleza.supplyclient;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.melleza.application.SupplyClientApp;
import com.melleza.net.StoreApi;

class RegisterCodeTask implements Runnable {
	final MenuItemClickListener owner;

	RegisterCodeTask(MenuItemClickListener owner) {
		this.owner = owner;
	}

	public void run() {
		String sno = ((SupplyClientApp) owner.owner.getApplication()).getLoginUser()
				.getsNo();

		Log.i("mytest", "商家码=" + sno);
		owner.owner.registerCode = StoreApi.checkCode(sno, null);

		owner.owner.registerCode = owner.owner.registerCode.replaceAll("\"", "");

		Log.i("mytest", "注册码=" + owner.owner.registerCode);

		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("sn", owner.owner.registerCode);
		msg.setData(data);

		// The message carries the code in its bundle; CheckCodeHandler reads it from there.
		owner.owner.checkCodeHandler.sendMessage(msg);
	}
}
