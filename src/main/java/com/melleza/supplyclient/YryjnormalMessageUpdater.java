/*
 * Posted one second after the success dialog appears; it changes the countdown text from two
 * seconds to one.
 */
package com.melleza.supplyclient;

import android.app.AlertDialog;

class YryjnormalMessageUpdater implements Runnable {
	final MemberYryjnormalHandler handler;
	private final AlertDialog dialog;
	YryjnormalMessageUpdater(MemberYryjnormalHandler handler, AlertDialog dialog){
		this.handler=handler;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		this.dialog.setMessage("消费成功\n1秒后跳回主页面");
	}
}
