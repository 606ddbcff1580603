package jeus.tool.webadmin.page;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.management.ObjectName;

import jeus.tool.webadmin.util.JMXUtils;

/**
 * The start page: links, for the local node, to the pages of what the host runs.
 */
public abstract class HomePage extends JEUSBasePage {
	public abstract ObjectName getEngineList();

	public abstract void setEngineList(ObjectName engineList);

	/** The engine lists of the node's running engine containers. */
	public List<ObjectName> getEngineLists() throws Exception {
		List<ObjectName> lists = new ArrayList<ObjectName>();
		// The trailing * lets J2EEServer names carry further keys besides JeusManager.
		ObjectName pattern = new ObjectName("JEUS:j2eeType=J2EEServer,JeusManager="
				+ getVisit().getWebAdminNodeName() + ",*");
		// queryNames returns a set with no order; the TreeSet sorts by ObjectName's natural order
		// so the links keep one order between requests.
		for (ObjectName container : new TreeSet<ObjectName>(getVisit().getMBeanServerConnection().queryNames(
				pattern, null)))
			lists.add(JMXUtils.getEngineListName(container.getKeyProperty("name")));
		return lists;
	}

	public abstract ObjectName getJmsEngine();

	public abstract void setJmsEngine(ObjectName jmsEngine);

	/** The running JMS engines of the local node. */
	public Set<ObjectName> getJmsEngines() throws Exception {
		// Unlike the engine lists, returned in the set's own order.
		return getVisit().getMBeanServerConnection().queryNames(new ObjectName("JEUS:j2eeType=JeusService,"
				+ "jeusType=JMSEngine,JeusManager=" + getVisit().getWebAdminNodeName() + ",*"), null);
	}
}
