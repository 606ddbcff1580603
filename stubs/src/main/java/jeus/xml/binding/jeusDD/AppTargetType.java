/*
 * Stand-in for the host application server: binding of one target (a node or an engine container)
 * of an application.
 */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import jeus.xml.binding.util.JeusBindingInterface;

@XmlAccessorType(XmlAccessType.FIELD)
public class AppTargetType implements JeusBindingInterface {
	@XmlElement(name = "node-name")
	protected String nodeName;
	@XmlElement(name = "engine-container-name")
	protected String engineContainerName;

	public boolean isSetNodeName() {
		return nodeName != null;
	}

	public String getNodeName() {
		return nodeName;
	}

	public boolean isSetEngineContainerName() {
		return engineContainerName != null;
	}

	public String getEngineContainerName() {
		return engineContainerName;
	}

	public void setEngineContainerName(String value) {
		engineContainerName = value;
	}
}
