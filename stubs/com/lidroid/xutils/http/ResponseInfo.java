package com.lidroid.xutils.http;

/**
 * Stand-in for the HTTP utility library's success info: the downloaded result.
 */
public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
