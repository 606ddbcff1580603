package jeus.tool.webadmin.util;

import javax.management.MBeanServerConnection;

import jeus.server.NodeControllerStub;
import jeus.tool.webadmin.hivemind.NodeControl;

/**
 * The state of the nodes of the domain.
 */
public class NodeUtils {
	/** Whether the node's manager has joined the domain (its MBean is registered). */
	public static boolean isInCluster(MBeanServerConnection connection, String node) throws Exception {
		// The manager is taken as joined exactly when its MBean is registered on this connection.
		return connection.isRegistered(JMXUtils.getJeusManagerObjectName(node));
	}

	/** Whether the node's controller answers. */
	public static boolean isAlive(NodeControl control, String node) {
		try {
			// Getting a stub is the probe, and the stub is given back at once. Any exception on
			// the way, including from the disconnect, counts as not alive.
			NodeControllerStub stub = control.getNc(node);
			control.disconnect(node, stub);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
