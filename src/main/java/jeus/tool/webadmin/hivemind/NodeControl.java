package jeus.tool.webadmin.hivemind;

import jeus.server.NodeControllerStub;

/**
 * State object NodeControl: hands out connections to the node controllers.
 */
public class NodeControl {
	/** A new connection to the node's controller; give it up with disconnect. */
	public NodeControllerStub getNc(String node) throws Exception {
		// Each call opens a new stub; nothing is pooled or shared between calls.
		return new NodeControllerStub(node);
	}

	/** Gives up the connection; the stand-in's connection holds nothing to release. */
	public void disconnect(String node, NodeControllerStub stub) {
	}
}
