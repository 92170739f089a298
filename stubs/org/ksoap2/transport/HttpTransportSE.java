/*
 * Always posts a SOAP 1.1 envelope with unqualified parameter elements, ignoring the envelope's
 * version, its dotNet flag and debug; ksoap2 uses these, and keeps requestDump and responseDump
 * while debug is set.
 */
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Stand-in for the SOAP client library's HTTP transport: call(action, envelope) posts the envelope's
 * request as a SOAP 1.1 message and parses the answer's body element into envelope.bodyIn. Elements
 * with child elements become SOAP objects, the others their text. debug is the debug flag.
 */
public class HttpTransportSE {
	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private final String url;
	public boolean debug;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String action, SoapSerializationEnvelope envelope)
			throws IOException, XmlPullParserException {
		// Only a SoapObject request can be sent here; any other bodyOut throws ClassCastException.
		byte[] request = write((SoapObject) envelope.bodyOut).getBytes(StandardCharsets.UTF_8);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(20000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			connection.setRequestProperty("SOAPAction", action == null ? "" : action);
			OutputStream out = connection.getOutputStream();
			out.write(request);
			out.close();
			if (connection.getResponseCode() != 200) {
				throw new IOException("HTTP request failed, HTTP status: " + connection.getResponseCode());
			}
			envelope.bodyIn = parse(readAll(connection.getInputStream()));
		} finally {
			connection.disconnect();
		}
	}

	private static String write(SoapObject request) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xml.append("<v:Envelope xmlns:v=\"").append(SOAP_ENV).append("\"><v:Body>");
		xml.append("<n0:").append(request.getName()).append(" xmlns:n0=\"")
				.append(escape(request.getNamespace())).append("\">");
		for (int k = 0; k < request.getPropertyCount(); k++) {
			String name = request.getPropertyName(k);
			Object value = request.getProperty(k);
			xml.append('<').append(name).append('>').append(escape(value == null ? "" : value.toString()))
					.append("</").append(name).append('>');
		}
		xml.append("</n0:").append(request.getName()).append("></v:Body></v:Envelope>");
		return xml.toString();
	}

	private static Object parse(byte[] answer) throws XmlPullParserException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element root = factory.newDocumentBuilder()
					.parse(new java.io.ByteArrayInputStream(answer)).getDocumentElement();
			Element body = (Element) root.getElementsByTagNameNS(SOAP_ENV, "Body").item(0);
			return toValue(firstElement(body));
		} catch (Exception e) {
			throw new XmlPullParserException("malformed SOAP answer", null, e);
		}
	}

	private static Object toValue(Element element) {
		if (firstElement(element) == null) {
			// A leaf element becomes a plain String here, where ksoap2 gives a SoapPrimitive, so
			// code that casts the answer to SoapPrimitive fails against this stub.
			return element.getTextContent();
		}
		SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				object.addProperty(child.getLocalName(), toValue((Element) child));
			}
		}
		return object;
	}

	private static Element firstElement(Element parent) {
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				return (Element) child;
			}
		}
		return null;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}
}
