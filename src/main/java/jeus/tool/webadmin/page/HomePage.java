package jeus.tool.webadmin.page;

import java.util.Set;

import javax.management.ObjectName;

/**
 * The start page: links, for the local node, to the pages of what the host runs.
 */
public abstract class HomePage extends JEUSBasePage {
	/** The running JMS engines of the local node. */
	public Set<ObjectName> getJmsEngines() throws Exception {
		return getVisit().getMBeanServerConnection().queryNames(new ObjectName("JEUS:j2eeType=JeusService,"
				+ "jeusType=JMSEngine,JeusManager=" + getVisit().getWebAdminNodeName() + ",*"), null);
	}
}
