/*
 * Stand-in for the host application server: binding of the deployment target of an application.
 */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;

import jeus.xml.binding.util.JeusBindingInterface;

@XmlAccessorType(XmlAccessType.FIELD)
public class DeploymentTargetType {
	@XmlElements({ @XmlElement(name = "all-targets", type = AllTargetsType.class),
			@XmlElement(name = "target", type = AppTargetType.class) })
	protected List<JeusBindingInterface> allTargetsOrTarget;

	public List<JeusBindingInterface> getAllTargetsOrTarget() {
		if (allTargetsOrTarget == null)
			allTargetsOrTarget = new ArrayList<JeusBindingInterface>();
		return allTargetsOrTarget;
	}

	public boolean isSetAllTargetsOrTarget() {
		return allTargetsOrTarget != null && !allTargetsOrTarget.isEmpty();
	}

	public void unsetAllTargetsOrTarget() {
		allTargetsOrTarget = null;
	}

	public Object cloneDeploymentTargetType() {
		return BindingCopy.copy(this);
	}
}
