/*
 * A Timer task that leaves MemberYryjstoredActivity for MemberYryjnormalActivity, carrying the
 * activity's customer as a serializable extra under cusInfo. It cancels itself and finishes the
 * current screen first.
 */
package com.melleza.supplyclient;

import android.content.Intent;
import android.os.Bundle;

import java.util.TimerTask;

class YryjstoredOpenNormalTask extends TimerTask{
	final MemberYryjstoredActivity activity;

	YryjstoredOpenNormalTask(MemberYryjstoredActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, MemberYryjnormalActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("cusInfo", activity.customer);
		intent.putExtras(bundle);
		this.cancel();
		activity.finish();
		activity.startActivity(intent);
	}
}
