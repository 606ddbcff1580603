/*
 * Stand-in for the host application server: the management connection, which boots the host once.
 */
package jeus.management.enterprise.agent;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.MBeanServerConnection;

import jeus.server.Host;

public class MEJBUtility {
	private static MBeanServer server;

	public static synchronized MBeanServerConnection getMEJBUtility() throws Exception {
		if (server == null) {
			MBeanServer platform = ManagementFactory.getPlatformMBeanServer();
			Host.boot(platform);
			server = platform;
		}
		return server;
	}
}
