/*
 * Stand-in for the host application server: the container manager of the node. A running engine
 * is an engine MBean; starting an engine of the node's JEUSMain.xml registers it, stopping it
 * removes it. An engine deleted from the descriptor while running runs on until it is stopped.
 */
package jeus.server;

import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

import jeus.descriptor.bind.JeusMainDescriptorJB;
import jeus.server.service.ContainerManagerServiceMBean;
import jeus.server.service.EngineMBean;
import jeus.xml.binding.jeusDD.EngineCommandType;
import jeus.xml.binding.jeusDD.EngineContainerType;
import jeus.xml.binding.jeusDD.EngineTypeType;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;

public class ContainerManager implements ContainerManagerServiceMBean {
	private static final Map<EngineTypeType, String> JEUS_TYPES = new HashMap<EngineTypeType, String>();
	static {
		JEUS_TYPES.put(EngineTypeType.SERVLET, "ServletEngine");
		JEUS_TYPES.put(EngineTypeType.EJB, "EJBEngine");
		JEUS_TYPES.put(EngineTypeType.JMS, "JMSEngine");
		JEUS_TYPES.put(EngineTypeType.WS, "WSEngine");
	}

	private final MBeanServer server;
	private final String node;

	private ContainerManager(MBeanServer server, String node) {
		this.server = server;
		this.node = node;
	}

	/** Registers the container manager of the node and starts every engine of its descriptor. */
	static void boot(MBeanServer server, String node, JeusSystemType system) throws Exception {
		ContainerManager manager = new ContainerManager(server, node);
		server.registerMBean(new StandardMBean(manager, ContainerManagerServiceMBean.class),
				Host.name(node, "j2eeType", "JeusService", "jeusType", "ContainerManagerService", "name", node));
		for (EngineContainerType container : Host.getNode(system, node).getEngineContainer()) {
			for (EngineCommandType engine : container.getEngineCommand())
				manager.startEngine(node, getEngineName(node, engine));
		}
	}

	private static String getEngineName(String node, EngineCommandType engine) {
		return node + "_" + engine.getType().value() + "_" + engine.getName();
	}

	/** The MBean name of the engine of the node's descriptor, or null if there is none. */
	private ObjectName getEngineObjectName(String node, String engineName) throws Exception {
		if (!this.node.equals(node))
			return null;
		JeusNodeType jeusNode = Host.getNode(JeusMainDescriptorJB.getJeusMainDescriptor(node).getJeusSystem(), node);
		for (EngineContainerType container : jeusNode.getEngineContainer()) {
			for (EngineCommandType engine : container.getEngineCommand()) {
				if (getEngineName(node, engine).equals(engineName))
					return Host.name(node, "j2eeType", "JeusService", "jeusType", JEUS_TYPES.get(engine.getType()),
							"name", engineName, "J2EEServer", node + "_" + container.getName());
			}
		}
		return null;
	}

	public synchronized boolean startEngine(String node, String engine) throws Exception {
		ObjectName name = getEngineObjectName(node, engine);
		if (name == null || server.isRegistered(name))
			return false;
		server.registerMBean(new StandardMBean(new EngineMBean() {
		}, EngineMBean.class), name);
		return true;
	}

	/** Stops the running engine, also one no longer in the descriptor. */
	public synchronized boolean downEngine(String node, String engine) throws Exception {
		for (ObjectName name : server.queryNames(new ObjectName("JEUS:j2eeType=JeusService,*"), null)) {
			if (node.equals(name.getKeyProperty("JeusManager")) && engine.equals(name.getKeyProperty("name"))
					&& JEUS_TYPES.containsValue(name.getKeyProperty("jeusType"))) {
				server.unregisterMBean(name);
				return true;
			}
		}
		return false;
	}
}
