/*
 * Handles the payment outcome for MemberYryjnormalActivity. A what of 0 shows a non-cancelable
 * success dialog that counts down to MainActivity, 1 shows a failure alert, and any other value
 * shows a network or server-busy alert.
 */
package com.melleza.supplyclient;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;

/**
 * 普通用户账户消费响应处理类
 */
class MemberYryjnormalHandler extends Handler {
	final MemberYryjnormalActivity activity;

	MemberYryjnormalHandler(MemberYryjnormalActivity activity){
		this.activity=activity;
	}

	public void handleMessage(Message msg) {

		activity.progressDialog.setIndeterminate(false);
		// This happens before branching, so progressDialog must already exist even for error
		// codes.
		activity.progressDialog.dismiss();

		switch (msg.what) {
			case 0: {

				// 支付成功 跳回到主页面

				AlertDialog dialog = (new AlertDialog.Builder(activity))
						.setIcon(R.drawable.icon_complete)
				.setTitle("提示")
				.setMessage("消费成功\n2秒后跳回主页面")
				.setCancelable(false)
						.show();

				final Handler handler = new Handler();
				Runnable runnable = new YryjnormalMessageUpdater(this, dialog);
				// 一秒后更新提示
				handler.postDelayed(runnable, 1000);
				// Two timers run together: the handler updates the text at 1000 ms, and this Timer
				// thread redirects at 2000 ms.
				Timer timer = new Timer();
				timer.schedule(new YryjnormalRedirectTask(this), 2000);
				break;
			}
			case 1:{
				activity.showAlert("操作失败");
				break;
			}
			default:
				activity.showAlert("网络错误或者服务器繁忙");
		}
	}
}
