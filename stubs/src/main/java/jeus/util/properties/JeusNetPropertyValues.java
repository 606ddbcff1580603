/*
 * Stand-in for the host application server: the host's view of network addresses.
 */
package jeus.util.properties;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class JeusNetPropertyValues {
	/** Whether the address means this machine itself: "*", the any address or a loopback address. */
	public static boolean isLocalhost(String address) {
		if ("*".equals(address))
			return true;
		try {
			InetAddress inet = InetAddress.getByName(address);
			return inet.isAnyLocalAddress() || inet.isLoopbackAddress();
		} catch (UnknownHostException e) {
			return false;
		}
	}

	public static InetAddress getByName(String host) throws UnknownHostException {
		return InetAddress.getByName(host);
	}
}
