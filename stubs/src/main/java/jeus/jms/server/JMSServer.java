/*
 * Stand-in for the host application server: the JMS server of a JMS engine, running while the
 * engine runs. At its start it binds the destinations of the engine's JMSMain.xml that its state
 * file under the home (store/jms/<engine>.properties) holds, each with its records kept there; the
 * console binds and removes destinations through its MBean.
 */
package jeus.jms.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import javax.management.MBeanServer;
import javax.management.MBeanServerDelegate;
import javax.management.MBeanServerNotification;
import javax.management.Notification;
import javax.management.NotificationListener;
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
	private final String node, container, engine;
	private final Properties state = new Properties();

	private JMSServer(MBeanServer server, String node, String container, String engine) {
		this.server = server;
		this.node = node;
		this.container = container;
		this.engine = engine;
	}

	/**
	 * Runs the JMS server of each JMS engine of the node's engine container while the engine's
	 * MBean is registered.
	 */
	public static void boot(MBeanServer server, String node, EngineContainerType container) throws Exception {
		for (EngineCommandType command : container.getEngineCommand()) {
			if (command.getType() != EngineTypeType.JMS)
				continue;
			String containerName = node + "_" + container.getName();
			final JMSServer jmsServer = new JMSServer(server, node, containerName, node + "_jms_" + command.getName());
			final ObjectName engineName = Host.name(node, "j2eeType", "JeusService", "jeusType", "JMSEngine", "name",
					jmsServer.engine, "J2EEServer", containerName);
			server.addNotificationListener(MBeanServerDelegate.DELEGATE_NAME, new NotificationListener() {
				public void handleNotification(Notification notification, Object handback) {
					if (engineName.equals(((MBeanServerNotification) notification).getMBeanName()))
						jmsServer.run(notification.getType().equals(MBeanServerNotification.REGISTRATION_NOTIFICATION));
				}
			}, null, null);
			if (server.isRegistered(engineName))
				jmsServer.run(true);
		}
	}

	/**
	 * Starts the server: its MBean, and the destinations of JMSMain.xml that the state file holds,
	 * with their records; or stops it, removing its MBeans.
	 */
	private synchronized void run(boolean start) {
		try {
			for (ObjectName name : server.queryNames(new ObjectName("JEUS:j2eeType=JeusService,JMSEngine=" + engine
					+ ",*"), null))
				server.unregisterMBean(name);
			if (!start)
				return;
			File home = new File(JeusBootstrapProperties.JEUS_HOME);
			JmsServerType jms = (JmsServerType) JAXBContext.newInstance(JmsServerType.class).createUnmarshaller()
					.unmarshal(new File(home, "config/" + node + "/" + engine + "/JMSMain.xml"));
			state.clear();
			File stateFile = new File(home, "store/jms/" + engine + ".properties");
			if (stateFile.exists()) {
				InputStream in = new FileInputStream(stateFile);
				try {
					state.load(in);
				} finally {
					in.close();
				}
			}
			server.registerMBean(new StandardMBean(this, JMSResourceMBean.class), Host.name(node, "j2eeType",
					"JeusService", "jeusType", "JMSResource", "name", jms.getName(), "JMSEngine", engine,
					"J2EEServer", container));
			for (DestinationType destination : jms.getDestination()) {
				if (state.containsKey(destination.getName() + ".sent"))
					addDestination(destination);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private ObjectName getDestinationName(String name) throws Exception {
		return Host.name(node, "j2eeType", "JeusService", "jeusType", "JMSDestinationResource", "name", name,
				"JMSEngine", engine, "J2EEServer", container);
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
