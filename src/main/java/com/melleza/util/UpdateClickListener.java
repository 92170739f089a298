/*
 * On the upgrade button, shows a horizontal progress dialog that the back key can dismiss but an
 * outside touch cannot. It then downloads the APK from the configured URL to
 * UpdateManager.apkFilePath with the shared downloader, reporting through DownloadCallback.
 * checkUpdate must have set those statics first.
 */
package com.melleza.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.config.AppConfig;

class UpdateClickListener implements DialogInterface.OnClickListener {
	final UpdateCallback owner;
	private final Context context;

	UpdateClickListener(final UpdateCallback owner, final Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		final ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setTitle("更新");
		progressDialog.setMessage("进度");
		progressDialog.show();
		UpdateManager.downloader.download(AppConfig.getDownLoadUrl(), UpdateManager.apkFilePath, new DownloadCallback(this, progressDialog, context));
	}
}
