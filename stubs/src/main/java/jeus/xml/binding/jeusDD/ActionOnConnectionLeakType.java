/*
 * Stand-in for the host application server: binding of what a data source does with a leaked connection.
 */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

@XmlEnum
public enum ActionOnConnectionLeakType {
	@XmlEnumValue("NoAction") NO_ACTION("NoAction"),
	@XmlEnumValue("Warning") WARNING("Warning"),
	@XmlEnumValue("AutoClose") AUTO_CLOSE("AutoClose");

	private final String value;

	ActionOnConnectionLeakType(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}

	public static ActionOnConnectionLeakType fromValue(String value) {
		for (ActionOnConnectionLeakType type : values()) {
			if (type.value.equals(value))
				return type;
		}
		throw new IllegalArgumentException(value);
	}
}
