package jeus.tool.webadmin.util;

import com.sun.xml.bind.api.impl.NameConverter;

/**
 * Helpers for the descriptor binding classes.
 */
public class JAXBUtils {
	/**
	 * The Java name that the binding gives an XML name: as in its getter and setter
	 * (data-source-id gives DataSourceId), or else as a variable (dataSourceId).
	 */
	public static String convert(String xmlName, boolean property) {
		return property ? NameConverter.standard.toPropertyName(xmlName) : NameConverter.standard
				.toVariableName(xmlName);
	}
}
