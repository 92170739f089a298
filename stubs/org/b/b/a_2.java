package org.b.b;

/**
 * Stand-in for the SOAP client library's second HTTP transport; it posts envelopes the same way.
 */
public class a_2 extends c {
	public a_2(String url) {
		super(url);
	}
}
