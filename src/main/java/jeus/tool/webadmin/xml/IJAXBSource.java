package jeus.tool.webadmin.xml;

import javax.management.ObjectName;

import jeus.xml.binding.jeusDD.JeusSystemType;

/**
 * Reads and writes the host's descriptors, named by URLs config://node/path.
 */
public interface IJAXBSource {
	/**
	 * Returns the unmarshalled root object of the descriptor, which the caller casts to the root
	 * type of the file.
	 */
	Object getInstance(String node, String configUrl) throws Exception;

	/** Writes the JEUSMain.xml of the node of the given node manager name. */
	void setInstance(ObjectName jmName, JeusSystemType jeusSystem) throws Exception;

	void setInstance(String node, String configUrl, Object instance) throws Exception;
}
