/*
 * Runs one second after the success dialog opens and rewrites its text so the countdown shows one
 * second left.
 */
package com.melleza.supplyclient;

import android.app.AlertDialog;

class YryjstoredMessageUpdater implements Runnable{
	final MemberYryjstoredHandler handler;
	private final AlertDialog dialog;
	YryjstoredMessageUpdater(MemberYryjstoredHandler handler,AlertDialog dialog){
		this.handler=handler;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		this.dialog.setMessage("消费成功\n1秒后跳回主页面");
	}
}
