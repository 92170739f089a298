/*
 * Writes info-level log lines under one fixed tag.
 */
package com.melleza.util;

import android.util.Log;

public class LogUtil {
	public static void logInfo(final String msg) {
		Log.i("demoStore", msg);
	}
}
