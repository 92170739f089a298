package com.melleza.supplyclient;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.dalbelia.plateid.AuthService;

class AuthServiceConnection2 implements ServiceConnection {
	final MainActivity activity;

	AuthServiceConnection2(MainActivity activity) {
		this.activity = activity;
	}

	public void onServiceConnected(ComponentName name, IBinder serbinder) {
		activity.binder = ((AuthService.MyBinder) serbinder);
		try {
			Log.i("mytest", "整合sn=" + activity.tag);
			// "-2" means the registration code is already used, and no authorization is attempted.
			if (activity.tag.equals("-2")) {
				Toast.makeText(activity.getApplicationContext(), "注册码已被使用", 0)
						.show();
			} else {
				// getAuth returns 0 on success; any other value is shown in the failure toast.
				int error = activity.binder.getAuth(activity.tag,
						activity.channelName);
				if (error != 0) {
					if (activity.tag.equals("-2")) {

					} else {
						Toast.makeText(activity.getApplicationContext(),
								"授权验证失败" + error, 0).show();
					}

				} else {
					Toast.makeText(activity.getApplicationContext(), "授权验证成功",
							1).show();
					// The shop code is reported off the UI thread.
					new Thread(new AuthSuccessReporter(this)).start();
				}
			}
		} catch (Exception e) {
			Toast.makeText(activity.getApplicationContext(), "授权验证异常", 0)
					.show();
			e.printStackTrace();
		} finally {
			// Unbinds once the check ends, whatever the outcome, provided a binder arrived.
			if (activity.binder != null) {
				activity.unbindService(activity.serviceConnection2);
			}
		}
	}

	public void onServiceDisconnected(ComponentName name) {
		activity.binder = null;
	}
}
