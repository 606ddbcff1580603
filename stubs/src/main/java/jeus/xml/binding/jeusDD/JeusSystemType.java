/*
 * Stand-in for the host application server: binding of the root element of JEUSMain.xml.
 */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "jeus-system")
@XmlAccessorType(XmlAccessType.FIELD)
public class JeusSystemType {
	protected List<JeusNodeType> node = new ArrayList<JeusNodeType>();
	protected ResourceType resource;
	protected List<ApplicationType> application = new ArrayList<ApplicationType>();

	public List<JeusNodeType> getNode() {
		return node;
	}

	public ResourceType getResource() {
		return resource;
	}

	public void setResource(ResourceType resource) {
		this.resource = resource;
	}

	public List<ApplicationType> getApplication() {
		return application;
	}

	public JeusSystemType cloneJeusSystemType() {
		return BindingCopy.copy(this);
	}
}
