/*
 * Startup service connection: once AuthService is bound it checks startupRegisterCode, toasting
 * "already used" for "-2" and otherwise calling getAuth with the code and channel name. A zero
 * result toasts success and starts AuthSuccessReporter on a new thread; a nonzero result toasts
 * the error number. The finally block unbinds whenever a binder was stored, so the service is held
 * just for this one check.
 */
package com.melleza.supplyclient;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.dalbelia.plateid.AuthService;

class StartupAuthServiceConnection implements ServiceConnection {
	final MainActivity activity;

	StartupAuthServiceConnection(MainActivity activity) {
		this.activity = activity;
	}

	public void onServiceConnected(ComponentName name, IBinder serbinder) {
		activity.binder = ((AuthService.MyBinder) serbinder);
		try {
			Log.i("mytest", "整合sn=" + activity.startupRegisterCode);
			if (activity.startupRegisterCode.equals("-2")) {
				Toast.makeText(activity.getApplicationContext(), "注册码已被使用", Toast.LENGTH_SHORT)
						.show();
			} else {
				int error = activity.binder.getAuth(activity.startupRegisterCode,
						activity.channelName);
				if (error != 0) {
					if (activity.startupRegisterCode.equals("-2")) {

					} else {
						Toast.makeText(activity.getApplicationContext(),
								"授权验证失败" + error, Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(activity.getApplicationContext(), "授权验证成功",
							Toast.LENGTH_LONG).show();
					new Thread(new AuthSuccessReporter(this)).start();
				}
			}
		} catch (Exception e) {
			Toast.makeText(activity.getApplicationContext(), "授权验证异常", Toast.LENGTH_SHORT)
					.show();
			e.printStackTrace();
		} finally {
			if (activity.binder != null) {
				activity.unbindService(activity.startupServiceConnection);
			}
		}
	}

	public void onServiceDisconnected(ComponentName name) {
		// The stored binder is cleared when the service connection is lost.
		activity.binder = null;
	}
}
