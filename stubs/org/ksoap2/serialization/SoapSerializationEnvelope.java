package org.ksoap2.serialization;

/**
 * Stand-in for the SOAP client library's serialization envelope: bodyOut is the request sent,
 * bodyIn the answer that the transport parsed, dotNet the .NET flag.
 */
public class SoapSerializationEnvelope {
	public static final int VER10 = 100;
	public static final int VER11 = 110;

	public final int version;
	public Object bodyOut;
	public Object bodyIn;
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		this.version = version;
	}

	/** Sets the request to send. */
	public void setOutputSoapObject(Object request) {
		bodyOut = request;
	}
}
