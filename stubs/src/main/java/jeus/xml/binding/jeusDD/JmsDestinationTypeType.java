/*
 * Stand-in for the host application server: binding of the types of a JMS destination.
 */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

@XmlEnum
public enum JmsDestinationTypeType {
	@XmlEnumValue("queue") QUEUE("queue"),
	@XmlEnumValue("topic") TOPIC("topic");

	private final String value;

	JmsDestinationTypeType(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}
}
