package org.b.a;

/**
 * Stand-in for the SOAP client library's serialization envelope: b is the request sent, a the
 * answer that the transport parsed, p the .NET flag.
 */
public class i {
	public final int version;
	public Object b;
	public Object a;
	public boolean p;

	public i(int version) {
		this.version = version;
	}

	/** Sets the request to send. */
	public void a(Object request) {
		b = request;
	}
}
