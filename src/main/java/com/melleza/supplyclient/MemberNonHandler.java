/*
 * Handles the result of a non-member consumption request for MemberNonActivity. On success it
 * shows a non-cancelable notice, updates its countdown text after one second through
 * MemberNonMessageUpdater, and after two seconds RedirectToMainTask returns to MainActivity; what
 * 1 and other codes show alerts.
 */
package com.melleza.supplyclient;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;

class MemberNonHandler extends Handler {
	final MemberNonActivity activity;

	MemberNonHandler(MemberNonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.progressDialog.setIndeterminate(false);
		activity.progressDialog.dismiss();
		switch (msg.what) {
		case 0:
			AlertDialog dialogOk = new AlertDialog.Builder(activity).setIcon(
					R.drawable.icon_complete).setTitle("提示").setMessage(
					"消费成功\n2秒后跳回主页面").setCancelable(false).show();

			Handler handler = new Handler();
			handler.postDelayed(new MemberNonMessageUpdater(this, dialogOk), 1000);

			new Timer().schedule(new RedirectToMainTask(this), 2000);
			break;
		case 1:
			activity.showAlert("操作失败");
			break;
		default:
			activity.showAlert("网络错误或者服务器繁忙");
		}
	}
}
