/*
 * Checks the activity's register code with the auth service once the service is bound, and reports
 * the outcome in a toast. It reads registerCode and channelName from the activity and writes the
 * binder and authResult back to it. On a zero result it starts a ShopCodeReporter thread. The
 * finally block unbinds whenever a binder was received.
 */
package com.melleza.supplyclient;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.dalbelia.plateid.AuthService;

class AuthServiceConnection implements ServiceConnection {
	final MainSliderActivity activity;

	AuthServiceConnection(MainSliderActivity activity) {
		this.activity = activity;
	}

	public void onServiceConnected(ComponentName className, IBinder binder) {
		activity.binder = (AuthService.MyBinder) binder;
		try {
			Log.i("mytest", "整合sn="+activity.registerCode);
			// A code of "-2" skips the service call and only shows the already-used message.
			if (activity.registerCode.equals("-2")) {
				Toast.makeText(activity.getApplicationContext(), "注册码已被使用",
						Toast.LENGTH_SHORT).show();
			}else{
				activity.authResult = activity.binder.getAuth(
						activity.registerCode, activity.channelName);	
				// Zero is the only success value. Any other result is appended to the failure
				// text, so a result of 3 shows as the failure message followed by 3.
				if (activity.authResult == 0) {
					Toast.makeText(activity.getApplicationContext(), "授权验证成功",
							Toast.LENGTH_LONG).show();
					// The reporter runs off the main thread and receives this connection, whose
					// activity field is package-visible.
					Thread syncThread = new Thread(new ShopCodeReporter(this));
					syncThread.start();
				} else {
					if(!activity.registerCode.equals("-2")){
						Toast.makeText(
								activity.getApplicationContext(),
								"授权验证失败" + activity.authResult,
								Toast.LENGTH_SHORT).show();	
					}
				}
			}
		} catch (Exception ex) {
			Toast.makeText(activity.getApplicationContext(), "授权验证异常",
					Toast.LENGTH_SHORT).show();
			ex.printStackTrace();
		} finally {
			// Runs on success, failure and exception alike, so the binding is released after a
			// single auth attempt.
			if (activity.binder != null) {
				//解除服务绑定
				activity.unbindService(activity.serviceConnection);
			}
		}
	}

	public void onServiceDisconnected(ComponentName className) {
		activity.binder = null;
	}
}
