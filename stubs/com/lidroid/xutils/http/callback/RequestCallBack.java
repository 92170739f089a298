package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Stand-in for the HTTP utility library's request callback, called on the main thread.
 */
public abstract class RequestCallBack<T> {

	/** Progress: total bytes, bytes so far, and whether this is an upload. */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	/** Success. */
	public abstract void onSuccess(ResponseInfo<T> info);

	/** Failure. */
	public abstract void onFailure(HttpException error, String message);
}
