/*
 * Stand-in for the host application server: its JMX helpers.
 */
package jeus.management;

import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import javax.enterprise.deploy.spi.TargetModuleID;
import javax.management.MBeanServerConnection;
import javax.management.MBeanServerInvocationHandler;
import javax.management.ObjectName;

public class JMXUtility {
	public static Object getProxy(MBeanServerConnection connection, ObjectName name, Class mbeanInterface,
			boolean notificationBroadcaster) {
		return MBeanServerInvocationHandler.newProxyInstance(connection, name, mbeanInterface, notificationBroadcaster);
	}

	public static String[] getAsStringArray(Vector<String> strings) {
		return strings.toArray(new String[strings.size()]);
	}

	/**
	 * The MBeans of the container's node with the given keys (a null value: any); the keys name,
	 * and the parent key and value, may be null.
	 */
	public static ObjectName[] queryMBean(MBeanServerConnection connection, String container, String j2eeType,
			String jeusType, String name, String parentKey, String parentValue) throws Exception {
		Hashtable<String, String> keys = new Hashtable<String, String>();
		keys.put("J2EEServer", container);
		keys.put("j2eeType", j2eeType);
		if (jeusType != null)
			keys.put("jeusType", jeusType);
		if (name != null)
			keys.put("name", name);
		if (parentKey != null)
			keys.put(parentKey, parentValue);
		Set<ObjectName> names = connection.queryNames(new ObjectName(new ObjectName("JEUS", keys).getCanonicalName()
				+ ",*"), null);
		return names.toArray(new ObjectName[names.size()]);
	}

	/** An attribute of the module MBean of the id. */
	public static Object getAttributeWithTargetModuleID(MBeanServerConnection connection, TargetModuleID id,
			String attribute) throws Exception {
		return connection.getAttribute(new ObjectName(id.getModuleID()), attribute);
	}
}
