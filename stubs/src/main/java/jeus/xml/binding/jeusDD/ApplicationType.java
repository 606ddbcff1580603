/*
 * Stand-in for the host application server: binding of an application of JEUSMain.xml. Its name,
 * path and deployment-type elements form one flat list, in document order.
 */
package jeus.xml.binding.jeusDD;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
public class ApplicationType {
	@XmlElementRefs({ @XmlElementRef(name = "name", type = JAXBElement.class),
			@XmlElementRef(name = "path", type = JAXBElement.class),
			@XmlElementRef(name = "deployment-type", type = JAXBElement.class) })
	protected List<JAXBElement<?>> nameAndPathAndDeploymentType;
	@XmlElement(name = "absolute-path")
	protected String absolutePath;
	@XmlElement(name = "deployment-target")
	protected DeploymentTargetType deploymentTarget;
	@XmlElement(name = "auto-deploy")
	protected AutoDeployType autoDeploy;
	@XmlElement(name = "java-security-permission")
	protected SecurityPermissionType javaSecurityPermission;

	public List<JAXBElement<?>> getNameAndPathAndDeploymentType() {
		if (nameAndPathAndDeploymentType == null)
			nameAndPathAndDeploymentType = new ArrayList<JAXBElement<?>>();
		return nameAndPathAndDeploymentType;
	}

	public void unsetNameAndPathAndDeploymentType() {
		nameAndPathAndDeploymentType = null;
	}

	public String getAbsolutePath() {
		return absolutePath;
	}

	public void setAbsolutePath(String value) {
		absolutePath = value;
	}

	public DeploymentTargetType getDeploymentTarget() {
		return deploymentTarget;
	}

	public void setDeploymentTarget(DeploymentTargetType value) {
		deploymentTarget = value;
	}

	public boolean isSetAutoDeploy() {
		return autoDeploy != null;
	}

	public AutoDeployType getAutoDeploy() {
		return autoDeploy;
	}

	public void setAutoDeploy(AutoDeployType value) {
		autoDeploy = value;
	}

	public boolean isSetJavaSecurityPermission() {
		return javaSecurityPermission != null;
	}

	public SecurityPermissionType getJavaSecurityPermission() {
		return javaSecurityPermission;
	}

	public void setJavaSecurityPermission(SecurityPermissionType value) {
		javaSecurityPermission = value;
	}

	public ApplicationType cloneApplicationType() {
		return BindingCopy.copy(this);
	}

	/** Copies this application into the given one and returns it. */
	public Object cloneType(ApplicationType target) {
		ApplicationType copy = cloneApplicationType();
		target.nameAndPathAndDeploymentType = copy.nameAndPathAndDeploymentType;
		target.absolutePath = copy.absolutePath;
		target.deploymentTarget = copy.deploymentTarget;
		target.autoDeploy = copy.autoDeploy;
		target.javaSecurityPermission = copy.javaSecurityPermission;
		return target;
	}

	/** Drops the parts of the element that hold nothing, so that only what is set is written. */
	public void strip(String elementName, int depth) {
		if (nameAndPathAndDeploymentType != null && nameAndPathAndDeploymentType.isEmpty())
			nameAndPathAndDeploymentType = null;
		if (deploymentTarget != null && !deploymentTarget.isSetAllTargetsOrTarget())
			deploymentTarget = null;
	}

	/** The element as XML text. */
	public String strip2() {
		try {
			Marshaller marshaller = JAXBContext.newInstance(ApplicationType.class).createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
			StringWriter out = new StringWriter();
			marshaller.marshal(new JAXBElement<ApplicationType>(new QName("application"), ApplicationType.class,
					this), out);
			return out.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
