/*
 * Stand-in for the host application server: its boot. It reads the node's descriptors under the
 * home (system property jeus.home) and registers the host's MBeans in the given MBean server, where
 * it keeps its state.
 */
package jeus.server;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

import jeus.descriptor.bind.JeusMainDescriptorJB;
import jeus.jms.server.JMSServer;
import jeus.management.j2ee.J2EEServerMBean;
import jeus.server.service.SystemEngineServiceMBean;
import jeus.util.VirtualDNS;
import jeus.xml.binding.jeusDD.EngineContainerType;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;

public class Host {
	private static final String[] MODULE_TYPES = { "J2EEApplication", "EJBModule", "WebModule",
			"ResourceAdapterModule", "AppClientModule" };

	/** Name in domain JEUS with the common keys of the node, then the given key and value pairs. */
	public static ObjectName name(String node, String... keysAndValues) throws Exception {
		Hashtable<String, String> table = new Hashtable<String, String>();
		table.put("JMXManager", node);
		table.put("JeusManager", node);
		for (int i = 0; i < keysAndValues.length; i += 2)
			table.put(keysAndValues[i], keysAndValues[i + 1]);
		return new ObjectName("JEUS", table);
	}

	/** The node of the descriptor with the given name, or null. */
	public static JeusNodeType getNode(JeusSystemType system, String node) {
		for (JeusNodeType jeusNode : system.getNode()) {
			if (jeusNode.getName().equals(node))
				return jeusNode;
		}
		return null;
	}

	public static void boot(MBeanServer server) throws Exception {
		String node = VirtualDNS.LOCAL_VIRTUALNAME;
		JeusSystemType system = JeusMainDescriptorJB.getJeusMainDescriptor(node).getJeusSystem();
		SystemEngine systemEngine = new SystemEngine();
		server.registerMBean(new StandardMBean(systemEngine, SystemEngineServiceMBean.class),
				name(node, "j2eeType", "JeusService", "jeusType", "SystemEngineService", "name", node));
		for (EngineContainerType container : getNode(system, node).getEngineContainer()) {
			String containerName = node + "_" + container.getName();
			server.registerMBean(new StandardMBean(new J2EEServer(server, containerName), J2EEServerMBean.class),
					name(node, "j2eeType", "J2EEServer", "name", containerName));
			JMSServer.boot(server, node, container);
		}
		ContainerManager.boot(server, node, system);
		JDBCResources.boot(server, node, system);
		WebServerMonitor.start();
		jeus.management.j2ee.JEUSManager.register(server, system);
		systemEngine.active = true;
	}

	static class SystemEngine implements SystemEngineServiceMBean {
		volatile boolean active;

		public boolean isActive() {
			return active;
		}
	}

	static class J2EEServer implements J2EEServerMBean {
		private final MBeanServer server;
		private final String containerName;

		J2EEServer(MBeanServer server, String containerName) {
			this.server = server;
			this.containerName = containerName;
		}

		public String[] getdeployedObjects() throws javax.management.MalformedObjectNameException {
			List<String> names = new ArrayList<String>();
			for (String type : MODULE_TYPES) {
				for (ObjectName module : server.queryNames(new ObjectName("JEUS:j2eeType=" + type + ",J2EEServer="
						+ containerName + ",*"), null))
					names.add(module.getCanonicalName());
			}
			return names.toArray(new String[names.size()]);
		}

		public List<String> getAppPaths() {
			return java.util.Collections.singletonList(jeus.management.j2ee.JEUSManager.appHome().getAbsolutePath());
		}
	}
}
