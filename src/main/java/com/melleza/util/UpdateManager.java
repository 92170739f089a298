package com.melleza.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.a.a.a_2;
import com.config.AppConfig;

public class UpdateManager {
	static a_2 downloader;
	static String versionFilePath;
	static String apkFilePath;
	
	/**
	 * 检查升级版本，是否需要升级
	 * 
	 * @param context
	 * @param silent
	 *            为true时，已是最新版本也弹出提示（仅在handler为空时）
	 * @param handler
	 *            不为空时，已是最新版本则发送what为1的消息
	 */
	public static void checkUpdate(final Context context, final boolean silent,
			final Handler handler) {
		downloader = new a_2();
		versionFilePath = Environment.getExternalStorageDirectory().toString();
		apkFilePath = Environment.getExternalStorageDirectory().toString();

		versionFilePath += "/demoapp/update/versionInfo.xml";
		apkFilePath += "/demoapp/update/update.apk";

		final String versionUrl = AppConfig.getVersionUrl();
		final UpdateCallback updateCallback = new UpdateCallback(context, handler, silent);
		downloader.a(versionUrl, versionFilePath, updateCallback);
	}
}
