/*
 * Stand-in for the host application server: the context groups of the servlet engines of the local
 * node, as their WEBMain.xml lists them, each with the state of its web server listeners; suspend
 * and resume change that state and log it.
 */
package jeus.management.j2ee.servlet;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.management.MBeanServer;
import javax.management.StandardMBean;
import javax.xml.bind.JAXBContext;

import jeus.server.Host;
import jeus.util.JeusBootstrapProperties;
import jeus.xml.binding.jeusDD.ContextGroupType;
import jeus.xml.binding.jeusDD.EngineCommandType;
import jeus.xml.binding.jeusDD.EngineContainerType;
import jeus.xml.binding.jeusDD.EngineTypeType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.WebContainerType;
import jeus.xml.binding.jeusDD.WebtobListenerType;
import jeus.xml.binding.util.JeusBindingInterface;

public class ContextGroupMo implements ContextGroupMoMBean {
	private static final Logger LOG = Logger.getLogger(ContextGroupMo.class.getName());

	private final String node;
	private final String container;
	private final String group;
	/** Listener id: whether it takes requests. */
	private final Map<String, Boolean> listeners = new LinkedHashMap<String, Boolean>();

	ContextGroupMo(String node, String container, String group) {
		this.node = node;
		this.container = container;
		this.group = group;
	}

	public static void register(MBeanServer server, String node, JeusSystemType system) throws Exception {
		for (EngineContainerType engineContainer : Host.getNode(system, node).getEngineContainer()) {
			String container = node + "_" + engineContainer.getName();
			for (EngineCommandType engine : engineContainer.getEngineCommand()) {
				File file = new File(JeusBootstrapProperties.JEUS_HOME, "config/" + node + "/" + node + "_servlet_"
						+ engine.getName() + "/WEBMain.xml");
				if (engine.getType() != EngineTypeType.SERVLET || !file.exists())
					continue;
				WebContainerType web = (WebContainerType) JAXBContext.newInstance(WebContainerType.class)
						.createUnmarshaller().unmarshal(file);
				for (ContextGroupType contextGroup : web.getContextGroup()) {
					ContextGroupMo mo = new ContextGroupMo(node, container, contextGroup.getGroupName());
					for (JeusBindingInterface listener : contextGroup.getWebserverConnection()
							.getWebtobListenerOrHttpListenerOrTcpListener()) {
						if (listener instanceof WebtobListenerType)
							mo.listeners.put(((WebtobListenerType) listener).getListenerId(), Boolean.TRUE);
					}
					server.registerMBean(new StandardMBean(mo, ContextGroupMoMBean.class), Host.name(node,
							"j2eeType", "JeusService", "jeusType", "ContextGroup", "name", mo.group, "J2EEServer",
							container));
				}
			}
		}
	}

	public synchronized String[] getWebListeners() {
		String[] names = new String[listeners.size()];
		int i = 0;
		for (String id : listeners.keySet()) {
			try {
				names[i++] = Host.name(node, "j2eeType", "JeusService", "jeusType", "WebtobListener", "name", id,
						"ContextGroup", group, "J2EEServer", container).getCanonicalName();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return names;
	}

	private synchronized boolean change(String name, boolean running) {
		if (!Boolean.valueOf(!running).equals(listeners.get(name)))
			return false;
		listeners.put(name, running);
		LOG.info("Web server listener " + name + " of context group " + group + (running ? " resumed" : " suspended"));
		return true;
	}

	public boolean suspendWebtobListener(String name) {
		return change(name, false);
	}

	public boolean resumeWebtobListener(String name) {
		return change(name, true);
	}
}
