package org.d.a;

/**
 * Stand-in for the XML pull parser's exception that a SOAP transport throws on a malformed answer.
 */
public class a_2 extends Exception {
	private static final long serialVersionUID = 1L;

	public a_2(String message, Throwable cause) {
		super(message, cause);
	}
}
