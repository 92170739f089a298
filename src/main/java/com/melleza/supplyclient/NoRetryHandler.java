/*
 * Retry policy for Apache HTTP client requests that always declines, so each IOException fails the
 * request at once, whatever the execution count.
 */
package com.melleza.supplyclient;

import java.io.IOException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

class NoRetryHandler implements HttpRequestRetryHandler {
	final XiaoyiMemberActivity parent;
	NoRetryHandler(XiaoyiMemberActivity parent) {
		this.parent = parent;
	}

	public boolean retryRequest(IOException exception, int executionCount,
			HttpContext context) {
		return false;

	}
}
