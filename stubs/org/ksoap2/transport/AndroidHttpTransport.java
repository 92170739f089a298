package org.ksoap2.transport;

/**
 * Stand-in for the SOAP client library's second HTTP transport; it posts envelopes the same way.
 */
public class AndroidHttpTransport extends HttpTransportSE {
	public AndroidHttpTransport(String url) {
		super(url);
	}
}
