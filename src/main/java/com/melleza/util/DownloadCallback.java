/*
 * Receives progress and completion for the APK download started by UpdateClickListener. Progress
 * drives the ProgressDialog it was given. On success the dialog closes, and the system package
 * installer opens for the file only if that file has this app's package name and identical
 * signatures. A failed download does nothing, and the dialog stays open.
 */
package com.melleza.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;


import java.io.File;
import java.util.Arrays;

class DownloadCallback extends RequestCallBack<File> {
    final UpdateClickListener clickListener;
	private final ProgressDialog progressDialog;
	private final Context context;

	DownloadCallback(final UpdateClickListener clickListener,
			final ProgressDialog progressDialog, final Context context) {
        this.clickListener = clickListener;
		this.progressDialog = progressDialog;
		this.context = context;
	}

	@Override
	public void onLoading(final long count, final long current, final boolean isUploading) {
		// count is the total size and current the amount received. Incrementing by the gap from
		// the current progress sets progress to current; for example, progress 300 and current
		// 1000 adds 700.
		progressDialog.setMax((int) count);
		progressDialog.incrementProgressBy((int) current - progressDialog.getProgress());
	}

	@Override
	public void onFailure(final HttpException exception, final String error) {
	}

	@Override
	public void onSuccess(final ResponseInfo<File> response) {
		progressDialog.dismiss();

		if (!matchesInstalledPackage(UpdateManager.apkFilePath)) {
			return;
		}

		final Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the install screen start even when context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + UpdateManager.apkFilePath),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Returns true only when the archive parses, has at least one signature, declares this app's
	 * package name, and has a signature array equal element by element to the installed app's. Any
	 * exception, such as a missing file, gives false.
	 */
	private boolean matchesInstalledPackage(final String apkPath) {
		try {
			final PackageManager pm = context.getPackageManager();
			final PackageInfo archive = pm.getPackageArchiveInfo(apkPath,
					PackageManager.GET_SIGNATURES);
			final PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			return archive != null && archive.signatures != null
					&& archive.signatures.length > 0
					&& context.getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (final Exception e) {
			return false;
		}
	}
}
