/*
 * Stand-in for the host application server: binding of how a connection pool waits for a free connection.
 */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class WaitFreeConnectionType {
	@XmlElement(name = "enable-wait")
	protected Boolean enableWait;
	@XmlElement(name = "wait-time")
	protected Long waitTime;

	public boolean isSetEnableWait() {
		return enableWait != null;
	}

	public Boolean isEnableWait() {
		return enableWait;
	}

	public void setEnableWait(Boolean enableWait) {
		this.enableWait = enableWait;
	}

	public boolean getDefaultEnableWait() {
		return false;
	}

	public boolean isSetWaitTime() {
		return waitTime != null;
	}

	public Long getWaitTime() {
		return waitTime;
	}

	public void setWaitTime(Long waitTime) {
		this.waitTime = waitTime;
	}

	public long getDefaultWaitTime() {
		return 10000;
	}
}
