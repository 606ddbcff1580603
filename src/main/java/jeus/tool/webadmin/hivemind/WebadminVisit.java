/*
 * Holds one console user's state: the page info and whether this visit holds the lock, a flag that
 * Lock.checkLock sets. No connection is stored; each call looks one up through MEJBUtility. Both
 * node names are the local virtual name.
 */
package jeus.tool.webadmin.hivemind;

import java.io.Serializable;

import javax.management.MBeanServerConnection;

import jeus.management.enterprise.agent.MEJBUtility;
import jeus.util.VirtualDNS;

import org.apache.hivemind.ApplicationRuntimeException;

/**
 * The visit of one console user.
 */
public class WebadminVisit implements Serializable {
	private static final long serialVersionUID = 1L;

	private Object[] pageInfo;
	private boolean useLock;

	public MBeanServerConnection getMBeanServerConnection() {
		try {
			return MEJBUtility.getMEJBUtility();
		} catch (Exception e) {
			// The failure is wrapped in an unchecked exception, so callers declare nothing.
			throw new ApplicationRuntimeException(e);
		}
	}

	/** The node the console runs on. */
	public String getWebAdminNodeName() {
		return VirtualDNS.LOCAL_VIRTUALNAME;
	}

	public String getNodeName() {
		return getWebAdminNodeName();
	}

	/** Whether this visit holds the lock. */
	public boolean isUseLock() {
		return useLock;
	}

	public void setUseLock(boolean useLock) {
		this.useLock = useLock;
	}

	public Object[] getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(Object[] pageInfo) {
		this.pageInfo = pageInfo;
	}
}
