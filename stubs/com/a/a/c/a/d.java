package com.a.a.c.a;

import com.a.a.b.b;
import com.a.a.c.h;

/**
 * Stand-in for the HTTP utility library's request callback, called on the main thread.
 */
public abstract class d<T> {

	/** Progress: total bytes, bytes so far, and whether this is an upload. */
	public void a(long total, long current, boolean isUploading) {
	}

	/** Success. */
	public abstract void a(h<T> info);

	/** Failure. */
	public abstract void a(b error, String message);
}
