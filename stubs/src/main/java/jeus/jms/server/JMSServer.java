/*
 * Stand-in for the host application server: the JMS server of a JMS engine. At boot it binds the
 * destinations of the engine's JMSMain.xml that its state file under the home
 * (store/jms/<engine>.properties) holds, each with its records kept there; the console binds and
 * removes destinations through its MBean.
 */
package jeus.jms.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.xml.bind.JAXBContext;

import jeus.jms.server.mbean.JMSResourceMBean;
import jeus.jms.server.mbean.stats.JMSDestinationStats;
import jeus.server.Host;
import jeus.util.JeusBootstrapProperties;
import jeus.xml.binding.jeusDD.DestinationType;
import jeus.xml.binding.jeusDD.EngineCommandType;
import jeus.xml.binding.jeusDD.EngineContainerType;
import jeus.xml.binding.jeusDD.EngineTypeType;
import jeus.xml.binding.jeusDD.JmsDestinationTypeType;
import jeus.xml.binding.jeusDD.JmsServerType;

public class JMSServer implements JMSResourceMBean {
	public interface DestinationMBean {
		JMSDestinationStats getstats();
	}

	public interface QueueMBean extends DestinationMBean {
		int getRemainingPendingMessages();

		int getWaitingAckMessages();
	}

	private final MBeanServer server;
	private final String node, container, engine, serverName;
	private final Properties state = new Properties();

	private JMSServer(MBeanServer server, String node, String container, String engine, String serverName) {
		this.server = server;
		this.node = node;
		this.container = container;
		this.engine = engine;
		this.serverName = serverName;
	}

	/** Starts the JMS server of each JMS engine of the node's engine container. */
	public static void boot(MBeanServer server, String node, EngineContainerType container) throws Exception {
		for (EngineCommandType command : container.getEngineCommand()) {
			if (command.getType() != EngineTypeType.JMS)
				continue;
			String engine = node + "_jms_" + command.getName();
			File home = new File(JeusBootstrapProperties.JEUS_HOME);
			JmsServerType jms = (JmsServerType) JAXBContext.newInstance(JmsServerType.class).createUnmarshaller()
					.unmarshal(new File(home, "config/" + node + "/" + engine + "/JMSMain.xml"));
			JMSServer jmsServer = new JMSServer(server, node, node + "_" + container.getName(), engine, jms.getName());
			File stateFile = new File(home, "store/jms/" + engine + ".properties");
			if (stateFile.exists()) {
				InputStream in = new FileInputStream(stateFile);
				try {
					jmsServer.state.load(in);
				} finally {
					in.close();
				}
			}
			server.registerMBean(new StandardMBean(jmsServer, JMSResourceMBean.class), Host.name(node, "j2eeType",
					"JeusService", "jeusType", "JMSResource", "name", jms.getName(), "JMSEngine", engine, "J2EEServer",
					jmsServer.container));
			for (DestinationType destination : jms.getDestination()) {
				if (jmsServer.state.containsKey(destination.getName() + ".sent"))
					jmsServer.addDestination(destination);
			}
		}
	}

	private ObjectName getDestinationName(String name) throws Exception {
		return Host.name(node, "j2eeType", "JeusService", "jeusType", "JMSDestinationResource", "name", name,
				"JMSResource", serverName, "JMSEngine", engine, "J2EEServer", container);
	}

	/** Refuses (null) a destination whose name the server already holds. */
	public synchronized ObjectName addDestination(DestinationType destination) throws Exception {
		ObjectName name = getDestinationName(destination.getName());
		if (server.isRegistered(name))
			return null;
		Destination mbean = new Destination(destination.getName());
		if (destination.getType() == JmsDestinationTypeType.TOPIC)
			server.registerMBean(new StandardMBean(mbean, DestinationMBean.class), name);
		else
			server.registerMBean(new StandardMBean(mbean, QueueMBean.class), name);
		return name;
	}

	/** Removes the destination and its records; fails when the server does not hold it. */
	public synchronized void removeDestination(String name) throws Exception {
		server.unregisterMBean(getDestinationName(name));
		for (Object key : state.keySet().toArray()) {
			if (key.toString().startsWith(name + "."))
				state.remove(key);
		}
	}

	/** A bound destination; its statistics come from its records in the server's state. */
	class Destination implements QueueMBean {
		private final String name;
		private final long start = System.currentTimeMillis();

		Destination(String name) {
			this.name = name;
		}

		private long[] records(String key) {
			String value = state.getProperty(name + "." + key, "").trim();
			String[] parts = value.length() == 0 ? new String[0] : value.split(",");
			long[] records = new long[parts.length];
			for (int i = 0; i < parts.length; i++)
				records[i] = Long.parseLong(parts[i].trim());
			return records;
		}

		public JMSDestinationStats getstats() {
			long[] expired = records("expired");
			return new JMSDestinationStats(start, records("sent"), records("delivered"),
					expired.length == 0 ? 0 : expired[0], records("consumers"), records("bytes"));
		}

		/** Messages delivered but not yet acknowledged. */
		public int getWaitingAckMessages() {
			long[] unacked = records("unacked");
			return unacked.length == 0 ? 0 : (int) unacked[0];
		}

		/** Messages the queue still holds: those not yet delivered and those awaiting acknowledgement. */
		public int getRemainingPendingMessages() {
			return (int) getstats().getPendingMessageCount().getCount() + getWaitingAckMessages();
		}
	}
}
