package org.b.b;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.b.a.g;
import org.b.a.i;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the SOAP client library's HTTP transport: a(action, envelope) posts the envelope's
 * request as a SOAP 1.1 message and parses the answer's body element into envelope.a. Elements
 * with child elements become SOAP objects, the others their text. b is the debug flag.
 */
public class c {
	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private final String url;
	public boolean b;

	public c(String url) {
		this.url = url;
	}

	public void a(String action, i envelope) throws IOException, org.d.a.a_2 {
		byte[] request = write((g) envelope.b).getBytes(StandardCharsets.UTF_8);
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
			envelope.a = parse(readAll(connection.getInputStream()));
		} finally {
			connection.disconnect();
		}
	}

	private static String write(g request) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xml.append("<v:Envelope xmlns:v=\"").append(SOAP_ENV).append("\"><v:Body>");
		xml.append("<n0:").append(request.getName()).append(" xmlns:n0=\"")
				.append(escape(request.getNamespace())).append("\">");
		for (int k = 0; k < request.getPropertyCount(); k++) {
			String name = request.getPropertyName(k);
			Object value = request.a(k);
			xml.append('<').append(name).append('>').append(escape(value == null ? "" : value.toString()))
					.append("</").append(name).append('>');
		}
		xml.append("</n0:").append(request.getName()).append("></v:Body></v:Envelope>");
		return xml.toString();
	}

	private static Object parse(byte[] answer) throws org.d.a.a_2 {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element root = factory.newDocumentBuilder()
					.parse(new java.io.ByteArrayInputStream(answer)).getDocumentElement();
			Element body = (Element) root.getElementsByTagNameNS(SOAP_ENV, "Body").item(0);
			return toValue(firstElement(body));
		} catch (Exception e) {
			throw new org.d.a.a_2("malformed SOAP answer", e);
		}
	}

	private static Object toValue(Element element) {
		if (firstElement(element) == null) {
			return element.getTextContent();
		}
		g object = new g(element.getNamespaceURI(), element.getLocalName());
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				object.a(child.getLocalName(), toValue((Element) child));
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
