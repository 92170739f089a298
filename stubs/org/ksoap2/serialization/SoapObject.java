package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP client library's SOAP object (the library is not served by Maven Central):
 * a named object with ordered properties. toString prints {@code anyType{name=value; ...}}, the
 * text that ApiClient parses.
 */
public class SoapObject {
	private final String namespace;
	private final String name;
	private final List<String> names = new ArrayList<String>();
	private final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	/** Adds a property. */
	public SoapObject addProperty(String propertyName, Object value) {
		names.add(propertyName);
		values.add(value);
		return this;
	}

	/** The value of the property at index. */
	public Object getProperty(int index) {
		return values.get(index);
	}

	/** The value of the first property of that name. */
	public Object getProperty(String propertyName) {
		int index = names.indexOf(propertyName);
		if (index < 0) {
			throw new RuntimeException("illegal property: " + propertyName);
		}
		return values.get(index);
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public int getPropertyCount() {
		return names.size();
	}

	public String getPropertyName(int index) {
		return names.get(index);
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder("anyType{");
		for (int k = 0; k < names.size(); k++) {
			text.append(names.get(k)).append('=').append(values.get(k)).append("; ");
		}
		return text.append('}').toString();
	}
}
