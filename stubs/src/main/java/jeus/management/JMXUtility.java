/*
 * Stand-in for the host application server: its JMX helpers.
 */
package jeus.management;

import java.util.Vector;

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
}
