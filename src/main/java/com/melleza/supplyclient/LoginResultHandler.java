/*
 * Handles the login result. It closes the login dialog, then on success stores the user in the
 * application and opens the main screen; otherwise it shows an alert.
 */
package com.melleza.supplyclient;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.syneto.entity.User;
import com.melleza.application.SupplyClientApp;

class LoginResultHandler extends Handler {
	final WelcomeActivity activity;

	LoginResultHandler(WelcomeActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		String result = (String)msg.obj;
		activity.loginDialog.setIndeterminate(false);//关闭滚轮动画
		activity.loginDialog.dismiss();//关闭对话框

		switch(msg.what){
		case 0:
			//修改登入状态为已经登入
			User user = new User();
			// On success msg.obj holds the name and number joined by "&", so "Wang&1001" gives
			// name "Wang" and number "1001". The password comes from the edit field, not from the
			// server.
			user.setsNo(result.substring(result.indexOf("&")+1));
			user.setPassword(activity.pwdEdit.getText().toString());
			user.setName(result.substring(0, result.indexOf("&")));
			((SupplyClientApp) activity.getApplication()).setLoggedIn(true);
			((SupplyClientApp) activity.getApplication()).setUser(user);
			
			Intent intent = new Intent(activity, MainActivity.class);
			activity.startActivity(intent);
			activity.finish();			
			break;
		case 1:
			activity.showAlert("用户名或者密码错误！");
			break;
		default:
			activity.showAlert("网络错误或者服务器繁忙");
		}
	}
}
