package com.lidroid.xutils.exception;

/**
 * Stand-in for the HTTP utility library's failure exception.
 */
public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
