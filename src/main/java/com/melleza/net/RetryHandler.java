/*
 * Retry policy that answers false for every I/O failure, so the HTTP client never repeats a
 * request.
 */
package com.melleza.net;

import java.io.IOException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

class RetryHandler implements HttpRequestRetryHandler {

	public boolean retryRequest(final IOException exception, final int executionCount,
			final HttpContext context) {
		return false;
	}
}
