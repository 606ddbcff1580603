/*
 * Stand-in for the host application server: binding of an engine container of JEUSMain.xml.
 */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class EngineContainerType {
	protected String name;
	@XmlElement(name = "engine-command")
	protected List<EngineCommandType> engineCommand = new ArrayList<EngineCommandType>();

	public String getName() {
		return name;
	}

	public List<EngineCommandType> getEngineCommand() {
		return engineCommand;
	}
}
