/*
 * Runnable posted one second after the success dialog opens, switching its countdown text from two
 * seconds to one.
 */
package com.melleza.supplyclient;

import android.app.AlertDialog;

class MemberNonMessageUpdater implements Runnable {
	final MemberNonHandler handler;
	private final AlertDialog dialog;

	MemberNonMessageUpdater(MemberNonHandler handler, AlertDialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	public void run() {
		dialog.setMessage("消费成功\n1秒后跳回主页面");
	}
}
