package jeus.tool.webadmin.xml;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.management.ObjectName;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import jeus.tool.webadmin.util.JMXUtils;
import jeus.util.JeusBootstrapProperties;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.JmsServerType;
import jeus.xml.binding.jeusDD.WebContainerType;

/**
 * Service webadmin.state.JAXBSource: the descriptor config://node/path is the file
 * config/node/path under the host's home, bound to the root type of its file name.
 */
public class JAXBSource implements IJAXBSource {
	/**
	 * Root types keyed by bare file name; only these three names have an entry.
	 */
	private static final Map<String, Class<?>> ROOTS = new HashMap<String, Class<?>>();
	static {
		ROOTS.put("JEUSMain.xml", JeusSystemType.class);
		ROOTS.put("JMSMain.xml", JmsServerType.class);
		ROOTS.put("WEBMain.xml", WebContainerType.class);
	}

	/**
	 * Cache of contexts by file name, touched only inside the synchronized getContext, so
	 * concurrent callers build each context once and then reuse it.
	 */
	private final Map<String, JAXBContext> contexts = new HashMap<String, JAXBContext>();

	private synchronized JAXBContext getContext(String configUrl) throws Exception {
		String fileName = configUrl.substring(configUrl.lastIndexOf('/') + 1);
		JAXBContext context = contexts.get(fileName);
		if (context == null) {
			context = JAXBContext.newInstance(ROOTS.get(fileName));
			contexts.put(fileName, context);
		}
		return context;
	}

	private static File getFile(String configUrl) {
		return new File(JeusBootstrapProperties.JEUS_HOME, "config/" + configUrl.substring("config://".length()));
	}

	public Object getInstance(String node, String configUrl) throws Exception {
		// A new Unmarshaller per call, since JAXB contexts may be shared between threads but
		// unmarshallers may not.
		return getContext(configUrl).createUnmarshaller().unmarshal(getFile(configUrl));
	}

	public void setInstance(ObjectName jmName, JeusSystemType jeusSystem) throws Exception {
		String node = JMXUtils.getNodeName(jmName);
		setInstance(node, "config://" + node + "/JEUSMain.xml", jeusSystem);
	}

	public void setInstance(String node, String configUrl, Object instance) throws Exception {
		Marshaller marshaller = getContext(configUrl).createMarshaller();
		// Writes indented XML, replacing the whole file at the resolved path.
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		marshaller.marshal(instance, getFile(configUrl));
	}
}
