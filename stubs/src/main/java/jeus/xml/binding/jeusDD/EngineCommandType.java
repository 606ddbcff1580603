/*
 * Stand-in for the host application server: binding of an engine of an engine container.
 */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class EngineCommandType {
	protected EngineTypeType type;
	protected String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public EngineTypeType getType() {
		return type;
	}

	public void setType(EngineTypeType type) {
		this.type = type;
	}
}
