/*
 * Stand-in for the host application server: a connection to the controller of a node, which takes
 * files onto that node.
 */
package jeus.server;

import java.io.File;
import java.io.IOException;

import jeus.management.j2ee.JEUSManager;
import jeus.util.JeusBootstrapProperties;

public class NodeControllerStub {
	/** Connects to the controller of the node; fails for a node the home does not know. */
	public NodeControllerStub(String node) throws IOException {
		if (!new File(JeusBootstrapProperties.JEUS_HOME, "config/" + node).isDirectory())
			throw new IOException("The node controller of " + node + " does not answer.");
	}

	/** Copies a local file to the path of the node ("abs:<path>"). */
	public void ftp(String src, String dest, boolean flag) throws IOException {
		JEUSManager.copy(new File(src), JEUSManager.resolve(dest));
	}
}
