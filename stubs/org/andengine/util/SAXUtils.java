// Stand-in for AndEngine's SAXUtils: plain attribute readers.
package org.andengine.util;

import org.xml.sax.Attributes;

public final class SAXUtils {
	private SAXUtils() {
	}

	public static String getAttributeOrThrow(final Attributes pAttributes, final String pName) {
		final String value = pAttributes.getValue(pName);
		if (value == null) {
			throw new IllegalArgumentException("No value found for attribute: '" + pName + "'");
		}
		return value;
	}

	public static int getIntAttribute(final Attributes pAttributes, final String pName, final int pDefaultValue) {
		final String value = pAttributes.getValue(pName);
		return (value == null) ? pDefaultValue : Integer.parseInt(value);
	}

	public static int getIntAttributeOrThrow(final Attributes pAttributes, final String pName) {
		return Integer.parseInt(getAttributeOrThrow(pAttributes, pName));
	}

	public static float getFloatAttributeOrThrow(final Attributes pAttributes, final String pName) {
		return Float.parseFloat(getAttributeOrThrow(pAttributes, pName));
	}
}
