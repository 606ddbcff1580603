package jeus.tool.webadmin.hivemind;

import javax.management.MBeanServerConnection;

import jeus.tool.webadmin.nimodel.JeusTreeNodeSpecSource;

/**
 * Service webadmin.state.requestStateObject: what a request reads besides its visit.
 */
public interface IRequestStateObject {
	JeusTreeNodeSpecSource getTreeNodeSpecSource();

	/**
	 * Declared to throw because getting the connection can fail.
	 */
	MBeanServerConnection getMBeanServerConnection() throws Exception;
}
