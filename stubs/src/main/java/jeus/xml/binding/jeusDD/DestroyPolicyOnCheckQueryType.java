/*
 * Stand-in for the host application server: binding of what a pool destroys when its check query fails.
 */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

@XmlEnum
public enum DestroyPolicyOnCheckQueryType {
	@XmlEnumValue("FailedConnectionOnly") FAILED_CONNECTION_ONLY("FailedConnectionOnly"),
	@XmlEnumValue("AllConnections") ALL_CONNECTIONS("AllConnections");

	private final String value;

	DestroyPolicyOnCheckQueryType(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}

	public static DestroyPolicyOnCheckQueryType fromValue(String value) {
		for (DestroyPolicyOnCheckQueryType type : values()) {
			if (type.value.equals(value))
				return type;
		}
		throw new IllegalArgumentException(value);
	}
}
