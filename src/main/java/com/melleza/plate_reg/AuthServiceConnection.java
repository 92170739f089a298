/*
 * Authorizes the plate recognition SDK for PlateActivity once the authorization service binds: the
 * binder and result code go into the activity's fields, success starts the recognition service,
 * and the binding is then released.
 */
package com.melleza.plate_reg;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.Toast;

import com.dalbelia.plateid.AuthService;
import com.dalbelia.plateid.RecogService;

class AuthServiceConnection implements ServiceConnection {
	final PlateActivity activity;

	AuthServiceConnection(PlateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		activity.authBinder = (AuthService.MyBinder) service;
		try {
			// 授权码为空
			activity.authCode = "";
			// 进行授权
			activity.authResult = activity.authBinder.getAuth(activity.authCode.toUpperCase(),
					activity.authSecret);

			// Any nonzero result is a failure. showResult chooses by recogRet rather than this
			// array, so with recogRet at its -1 default it shows the retake prompt.
			if (activity.authResult != 0) {
				String[] recogResultTmp = new String[1];
				recogResultTmp[0] = activity.authResult + "";
				activity.showResult(recogResultTmp);
				// 提示用户授权验证失败
				Toast toast = Toast.makeText(activity.getApplicationContext(), "授权验证失败", Toast.LENGTH_SHORT);
				toast.show();
			} else {
				// 启动识别服务
				activity.serviceIntent = new Intent(activity, RecogService.class);
				// Stopping first means an already running recognition service is stopped before
				// being started again.
				activity.stopService(activity.serviceIntent);
				activity.startService(activity.serviceIntent);

				// 提示用户授权验证成功
				Toast toast = Toast.makeText(activity.getApplicationContext(), "授权验证成功", Toast.LENGTH_SHORT);
				toast.show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// 解除绑定授权服务
			if (activity.authBinder != null) {
				// Runs after either branch or an exception, ending the binding after its single
				// getAuth call.
				activity.unbindService(activity.authConnection);
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		activity.authBinder = null;
	}
}
