/*
 * Downloads the url to the target file on a new thread and posts progress after every chunk, then
 * success or failure, to the main looper; unlike xUtils, whose download returns an HttpHandler,
 * this returns nothing, so a download can't be cancelled.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the HTTP utility library's downloader: download(url, target, callback) downloads
 * the url to the target file on a background thread and reports progress, success or failure to
 * the callback on the main thread.
 */
public class HttpUtils {

	public void download(final String url, final String target,
			final RequestCallBack<File> callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final File file = download(url, new File(target), callback, main);
					main.post(new Runnable() {
						@Override
						public void run() {
							callback.onSuccess(new ResponseInfo<File>(file));
						}
					});
				} catch (final IOException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callback.onFailure(new HttpException(e.getMessage(), e), e.getMessage());
						}
					});
				}
			}
		}).start();
	}

	private static File download(String url, File file, final RequestCallBack<File> callback,
			Handler main)
			throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(20000);
			if (connection.getResponseCode() != 200) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			}
			final long total = connection.getContentLengthLong();
			file.getParentFile().mkdirs();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				long current = 0;
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
					current += n;
					final long done = current;
					main.post(new Runnable() {
						@Override
						public void run() {
							callback.onLoading(total, done, false);
						}
					});
				}
			} finally {
				out.close();
				in.close();
			}
			return file;
		} finally {
			connection.disconnect();
		}
	}
}
