/*
 * Stand-in for the host application server: binding of the engine types.
 */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

@XmlEnum
public enum EngineTypeType {
	@XmlEnumValue("servlet") SERVLET("servlet"),
	@XmlEnumValue("ejb") EJB("ejb"),
	@XmlEnumValue("jms") JMS("jms"),
	@XmlEnumValue("ws") WS("ws");

	private final String value;

	EngineTypeType(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}

	public static EngineTypeType fromValue(String value) {
		for (EngineTypeType type : values()) {
			if (type.value.equals(value))
				return type;
		}
		throw new IllegalArgumentException(value);
	}
}
