/*
 * Stand-in for the host application server: binding of a node of JEUSMain.xml.
 */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class JeusNodeType {
	protected String name;
	@XmlElement(name = "engine-container")
	protected List<EngineContainerType> engineContainer = new ArrayList<EngineContainerType>();

	public String getName() {
		return name;
	}

	public List<EngineContainerType> getEngineContainer() {
		return engineContainer;
	}
}
