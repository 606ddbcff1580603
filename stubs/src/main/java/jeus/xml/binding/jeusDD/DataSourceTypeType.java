/*
 * Stand-in for the host application server: binding of the kinds of data source.
 */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

@XmlEnum
public enum DataSourceTypeType {
	@XmlEnumValue("DataSource") DATA_SOURCE("DataSource"),
	@XmlEnumValue("ConnectionPoolDataSource") CONNECTION_POOL_DATA_SOURCE("ConnectionPoolDataSource"),
	@XmlEnumValue("XADataSource") XA_DATA_SOURCE("XADataSource");

	private final String value;

	DataSourceTypeType(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}

	public static DataSourceTypeType fromValue(String value) {
		for (DataSourceTypeType type : values()) {
			if (type.value.equals(value))
				return type;
		}
		throw new IllegalArgumentException(value);
	}
}
