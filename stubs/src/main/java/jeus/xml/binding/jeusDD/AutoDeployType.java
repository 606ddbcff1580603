/*
 * Stand-in for the host application server: binding of the auto-deploy entry of an application.
 */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class AutoDeployType {
	@XmlElement(name = "check-absolute-path")
	protected Boolean checkAbsolutePath;
	@XmlElement(name = "auto-deploy-check-interval")
	protected Long autoDeployCheckInterval;

	public boolean isSetCheckAbsolutePath() {
		return checkAbsolutePath != null;
	}

	public Boolean isCheckAbsolutePath() {
		return checkAbsolutePath;
	}

	public void setCheckAbsolutePath(boolean value) {
		checkAbsolutePath = value;
	}

	public Long getAutoDeployCheckInterval() {
		return autoDeployCheckInterval;
	}

	public void setAutoDeployCheckInterval(Long value) {
		autoDeployCheckInterval = value;
	}
}
