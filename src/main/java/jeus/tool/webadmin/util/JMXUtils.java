package jeus.tool.webadmin.util;

import java.util.Hashtable;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import jeus.tool.webadmin.xml.IJAXBSource;
import jeus.util.StringUtil;
import jeus.xml.binding.jeusDD.JmsServerType;

/**
 * Builds the object names of the host's MBeans: domain JEUS, keys JMXManager and JeusManager of
 * the node, and the keys of each kind.
 */
public class JMXUtils {
	/**
	 * keysAndValues are key, value pairs, so an odd count throws ArrayIndexOutOfBoundsException. A
	 * null node or value throws, as Hashtable takes no null.
	 */
	private static ObjectName getObjectName(String node, String... keysAndValues) throws MalformedObjectNameException {
		Hashtable<String, String> table = new Hashtable<String, String>();
		// Every name carries both manager keys equal to the node.
		table.put("JMXManager", node);
		table.put("JeusManager", node);
		for (int i = 0; i < keysAndValues.length; i += 2)
			table.put(keysAndValues[i], keysAndValues[i + 1]);
		// The key order does not matter, since ObjectName equality ignores it.
		return new ObjectName("JEUS", table);
	}

	public static String getNodeName(ObjectName name) {
		return name.getKeyProperty("JeusManager");
	}

	public static ObjectName getJeusManagerObjectName(String node) throws MalformedObjectNameException {
		// E.g. node1 gives
		// JEUS:JMXManager=node1,JeusManager=node1,j2eeType=JeusManager,name=node1.
		return getObjectName(node, "j2eeType", "JeusManager", "name", node);
	}

	public static ObjectName getJeusManagerObjectName(ObjectName name) throws MalformedObjectNameException {
		return getJeusManagerObjectName(getNodeName(name));
	}

	/** The engine container of the full container name node_container. */
	public static ObjectName getJ2eeServerName(String container) throws MalformedObjectNameException {
		return getObjectName(StringUtil.getNodeNameFromContainerName(container), "j2eeType", "J2EEServer", "name",
				container);
	}

	/** The engine list of the full container name node_container. */
	public static ObjectName getEngineListName(String container) throws MalformedObjectNameException {
		// Both name and J2EEServer are the full container name.
		return getObjectName(StringUtil.getNodeNameFromContainerName(container), "j2eeType", "JeusService",
				"jeusType", "Engine", "name", container, "J2EEServer", container);
	}

	/** The descriptor URL of the JMS server of a JMS engine, named in domain JEUS or XML. */
	public static String getJMSConfigUrl(ObjectName engine) {
		return "config://" + getNodeName(engine) + "/" + engine.getKeyProperty("name") + "/JMSMain.xml";
	}

	/** The name of the running JMS engine that the given engine name (domain JEUS or XML) names. */
	public static String getJmsEngineNamePattern(ObjectName engine) {
		// The canonical key list is sorted by key, so an XML name maps to the same keys under
		// domain JEUS.
		return "JEUS:" + engine.getCanonicalKeyPropertyListString();
	}

	/** The MBean of the JMS server of a JMS engine, named after the server's name in its JMSMain.xml. */
	public static ObjectName getJMSResourceName(ObjectName engine, IJAXBSource source) throws Exception {
		String node = getNodeName(engine);
		// Reads JMSMain.xml through the source, so the server's name follows that descriptor.
		JmsServerType jms = (JmsServerType) source.getInstance(node, getJMSConfigUrl(engine));
		return getObjectName(node, "j2eeType", "JeusService", "jeusType", "JMSResource", "name", jms.getName(),
				"JMSEngine", engine.getKeyProperty("name"), "J2EEServer", engine.getKeyProperty("J2EEServer"));
	}

	public static ObjectName getContainerManagerServiceName(ObjectName name) throws MalformedObjectNameException {
		String node = getNodeName(name);
		return getObjectName(node, "j2eeType", "JeusService", "jeusType", "ContainerManagerService", "name", node);
	}

	/** The JDBC resource service of a node; the stand-in names it after the node. */
	public static ObjectName getJDBCResourceServiceName(String node) throws MalformedObjectNameException {
		// The resource service's name key is the node itself.
		return getObjectName(node, "j2eeType", "JeusService", "jeusType", "JDBCResourceService", "name", node);
	}

	/** A data source (id or export name) of the given JDBC resource service. */
	public static ObjectName getJDBCDataSourceName(String node, String service, String name)
			throws MalformedObjectNameException {
		return getObjectName(node, "j2eeType", "JeusService", "jeusType", "JDBCDataSourceService", "name", name,
				"JDBCResourceService", service);
	}

	/** The web server monitoring of the node (page JeusMonitoringWebtoBMonitoringService_Overview). */
	public static ObjectName getWebtoBMonitoringServiceName(String node) throws MalformedObjectNameException {
		return getObjectName(node, "j2eeType", "JeusMonitoring", "jeusType", "WebtoBMonitoringService", "name", node);
	}

	/**
	 * The application folder of a node (name = node) or of an engine container (name =
	 * node_container, with key J2EEServer).
	 */
	public static ObjectName getFolderApplicationModule(String name) throws MalformedObjectNameException {
		String node = StringUtil.getNodeNameFromContainerName(name);
		// A name equal to its node name has no container part, so it names the node's folder
		// without a J2EEServer key.
		if (node.equals(name))
			return getObjectName(node, "j2eeType", "Folder", "jeusType", "ApplicationModule", "name", name);
		return getObjectName(node, "j2eeType", "Folder", "jeusType", "ApplicationModule", "name", name, "J2EEServer",
				name);
	}
}
