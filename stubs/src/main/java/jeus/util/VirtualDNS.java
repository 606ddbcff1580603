/*
 * Stand-in for the host application server: node names and their host names, from settings.
 */
package jeus.util;

public class VirtualDNS {
	/** Name of the local node (system property jeus.node). */
	public static final String LOCAL_VIRTUALNAME = System.getProperty("jeus.node", "node1");

	public static String getHostName(String node) {
		return System.getProperty("jeus.node.host", "localhost");
	}
}
