/*
 * Stand-in for the host application server: binding of the database vendors.
 */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

@XmlEnum
public enum VendorType {
	@XmlEnumValue("oracle") ORACLE("oracle"),
	@XmlEnumValue("sybase") SYBASE("sybase"),
	@XmlEnumValue("tibero") TIBERO("tibero"),
	@XmlEnumValue("db2") DB_2("db2");

	private final String value;

	VendorType(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}

	public static VendorType fromValue(String value) {
		for (VendorType type : values()) {
			if (type.value.equals(value))
				return type;
		}
		throw new IllegalArgumentException(value);
	}
}
