package jeus.tool.webadmin.hivemind;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import jeus.server.NodeControllerStub;

/**
 * State object NodeControl: connections to the node controllers, kept for reuse once given back.
 */
public class NodeControl {
	private final Map<String, LinkedList<NodeControllerStub>> idle = new HashMap<String, LinkedList<NodeControllerStub>>();

	/** A connection to the node's controller; give it back with disconnect. */
	public NodeControllerStub getNc(String node) throws Exception {
		synchronized (idle) {
			LinkedList<NodeControllerStub> stubs = idle.get(node);
			if (stubs != null && !stubs.isEmpty())
				return stubs.removeFirst();
		}
		return new NodeControllerStub(node);
	}

	public void disconnect(String node, NodeControllerStub stub) {
		synchronized (idle) {
			LinkedList<NodeControllerStub> stubs = idle.get(node);
			if (stubs == null)
				idle.put(node, stubs = new LinkedList<NodeControllerStub>());
			stubs.add(stub);
		}
	}
}
