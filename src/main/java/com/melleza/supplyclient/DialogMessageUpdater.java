/*
 * Posted with a delay by ConsumeCodeHandler to change the success dialog's countdown text from two
 * seconds to one.
 */
package com.melleza.supplyclient;

import android.app.AlertDialog;

class DialogMessageUpdater implements Runnable {
	final ConsumeCodeHandler parent;	
	private final AlertDialog dialog;

	DialogMessageUpdater(ConsumeCodeHandler parent, AlertDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	public void run() {
		dialog.setMessage("消费成功\n1秒后跳回主页面");
	}
}
