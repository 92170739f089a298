/*
 * Timer task that finishes the consume-code activity when the countdown ends, then cancels itself;
 * it runs on the Timer's thread.
 */
package com.melleza.supplyclient;

import java.util.TimerTask;

class FinishActivityTask extends TimerTask {
	final ConsumeCodeHandler parent;
	FinishActivityTask(ConsumeCodeHandler parent) {
		this.parent = parent;
	}

	public void run() {
		parent.activity.finish();
		this.cancel();
	}
}
