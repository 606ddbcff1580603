/*
 * Stand-in for the host application server: binding of a destination of JMSMain.xml.
 */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class DestinationType {
	protected JmsDestinationTypeType type;
	protected String name;
	@XmlElement(name = "export-name")
	protected String exportName;

	public JmsDestinationTypeType getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getExportName() {
		return exportName;
	}
}
