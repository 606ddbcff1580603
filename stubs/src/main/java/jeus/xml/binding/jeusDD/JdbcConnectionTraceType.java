/*
 * Stand-in for the host application server: binding of the connection trace of a connection pool.
 */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class JdbcConnectionTraceType {
	protected Boolean enabled;

	public boolean isSetEnabled() {
		return enabled != null;
	}

	public Boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public boolean getDefaultEnabled() {
		return false;
	}
}
