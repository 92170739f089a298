/*
 * Starts the update check by downloading the version file to external storage and letting
 * UpdateCallback decide what to show. The static downloader and file paths are shared with
 * UpdateCallback, UpdateClickListener and DownloadCallback, so checkUpdate must run before any of
 * them.
 */
package com.melleza.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.config.AppConfig;
import com.lidroid.xutils.HttpUtils;

public class UpdateManager {
	static HttpUtils downloader;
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
		downloader = new HttpUtils();
		versionFilePath = Environment.getExternalStorageDirectory().toString();
		apkFilePath = Environment.getExternalStorageDirectory().toString();

		versionFilePath += "/demoapp/update/versionInfo.xml";
		apkFilePath += "/demoapp/update/update.apk";

		final String versionUrl = AppConfig.getVersionUrl();
		final UpdateCallback updateCallback = new UpdateCallback(context, handler, silent);
		downloader.download(versionUrl, versionFilePath, updateCallback);
	}
}
