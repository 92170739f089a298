package com.dalbelia.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class NetworkUtil {

	/*
	 * @return true 网络可用,false 网络不可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			return true;
		}
		// callers run on worker threads: the toast is shown by the main thread
		new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context,
				"\u60a8\u7684\u7f51\u7edc\u4e0d\u7ed9\u529b\u54e6...", Toast.LENGTH_LONG).show());
		return false;
	}

}
