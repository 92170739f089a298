/*
 * Maps a payment result code to feedback on MemberSupplypersonActivity. Code 0 starts a two-second
 * success countdown that ends on MainActivity, code 1 shows a failure alert, and any other value
 * shows a network or server-busy alert.
 */
package com.melleza.supplyclient;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;

/**
 * 员工账户消费成功后的处理类
 */
class MemberSupplypersonHandler extends Handler {
	final MemberSupplypersonActivity activity;

	MemberSupplypersonHandler(MemberSupplypersonActivity activity){
		this.activity=activity;
	}

	public void handleMessage(Message msg) {
		// 取消滚动框
		activity.progressDialog.setIndeterminate(false);
		// The dialog is dismissed before the switch, so the activity's progressDialog must be
		// non-null for every code.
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
				Runnable runnable = new SupplypersonMessageUpdater(this, dialog);
				// 一秒后更新提示
				handler.postDelayed(runnable, 1000);
				// The Timer runs the redirect on its own thread after 2000 ms, while
				// SupplypersonMessageUpdater changes the text after 1000 ms through the new
				// Handler.
				Timer timer = new Timer();
				timer.schedule(new SupplypersonRedirectTask(this), 2000);
				break;
			}
			case 1:
				activity.showAlert("操作失败");
				break;

			default:
				activity.showAlert("网络错误或者服务器繁忙");
		}
	}

}
