package com.a.a.b;

/**
 * Stand-in for the HTTP utility library's failure exception.
 */
public class b extends Exception {
	private static final long serialVersionUID = 1L;

	public b(String message, Throwable cause) {
		super(message, cause);
	}
}
