/*
 * Stand-in for the host application server: the address its services listen on, from a setting.
 */
package jeus.util.properties;

public class JeusManagerPropertyValues {
	public static String getServerServiceIpAddress() {
		return System.getProperty("jeus.server.address", "localhost");
	}
}
