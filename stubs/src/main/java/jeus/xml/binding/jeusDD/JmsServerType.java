/*
 * Stand-in for the host application server: binding of the root element of JMSMain.xml, the JMS
 * server of a JMS engine.
 */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "jms-server")
@XmlAccessorType(XmlAccessType.FIELD)
public class JmsServerType {
	protected String name;
	protected List<DestinationType> destination = new ArrayList<DestinationType>();

	public String getName() {
		return name;
	}

	public List<DestinationType> getDestination() {
		return destination;
	}
}
