/*
 * Gives a request the tree spec source, one per instance of this object, and a management
 * connection looked up through MEJBUtility on each call, which may throw.
 */
package jeus.tool.webadmin.hivemind;

import javax.management.MBeanServerConnection;

import jeus.management.enterprise.agent.MEJBUtility;
import jeus.tool.webadmin.nimodel.JeusTreeNodeSpecSource;

/**
 * The tree spec and the host's management connection.
 */
public class RequestStateObject implements IRequestStateObject {
	private final JeusTreeNodeSpecSource treeNodeSpecSource = new JeusTreeNodeSpecSource();

	public JeusTreeNodeSpecSource getTreeNodeSpecSource() {
		return treeNodeSpecSource;
	}

	public MBeanServerConnection getMBeanServerConnection() throws Exception {
		return MEJBUtility.getMEJBUtility();
	}
}
