/*
 * Stand-in for the host application server: binding of the root element of WEBMain.xml, the
 * descriptor of a servlet engine.
 */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "web-container")
@XmlAccessorType(XmlAccessType.FIELD)
public class WebContainerType {
	@XmlElement(name = "context-group")
	protected List<ContextGroupType> contextGroup = new ArrayList<ContextGroupType>();

	public List<ContextGroupType> getContextGroup() {
		return contextGroup;
	}
}
