package com.a.a.c;

/**
 * Stand-in for the HTTP utility library's success info: the downloaded result.
 */
public class h<T> {
	public final T a;

	public h(T result) {
		this.a = result;
	}
}
