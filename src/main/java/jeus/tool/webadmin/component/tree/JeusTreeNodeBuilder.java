package jeus.tool.webadmin.component.tree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.tool.webadmin.nimodel.TypePair;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.xml.IJAXBSource;
import jeus.util.StringUtil;
import jeus.xml.binding.jeusDD.DestinationType;
import jeus.xml.binding.jeusDD.EngineCommandType;
import jeus.xml.binding.jeusDD.EngineContainerType;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.JmsServerType;

/**
 * State object JeusTreeNodeBuilder: finds the children of an object name. A child of a type is
 * either running, an MBean of that type in domain JEUS carrying the keys of the parent besides
 * j2eeType, jeusType and name (a child of a JMS engine also its key JMSEngine, the engine's name);
 * or found only in the descriptors, then named in domain XML with the keys its MBean would have.
 */
public class JeusTreeNodeBuilder {
	/**
	 * These keys identify the parent itself. Removing them makes the pattern match the parent's
	 * children rather than the parent.
	 */
	private static final String[] COMMON_KEYS = { "j2eeType", "jeusType", "name" };

	/** The engine type of JEUSMain.xml for each jeusType of an engine. */
	private static final Map<String, String> ENGINE_TYPES = new HashMap<String, String>();
	static {
		// The values must equal the engine-command type values in JEUSMain.xml, which addEngines
		// compares with.
		ENGINE_TYPES.put("ServletEngine", "servlet");
		ENGINE_TYPES.put("EJBEngine", "ejb");
		ENGINE_TYPES.put("JMSEngine", "jms");
		ENGINE_TYPES.put("WSEngine", "ws");
	}

	public Set<ObjectName> getChildren(ObjectName parent, TypePair type, MBeanServerConnection connection,
			IJAXBSource source) throws Exception {
		// Ordered by the name key, then by the canonical name, so children with the same name stay
		// distinct.
		Set<ObjectName> children = new TreeSet<ObjectName>(new ObjectNameComparator());
		// Holds canonical key lists without the domain, so a descriptor name in XML matches a
		// running MBean in JEUS with the same keys.
		Set<String> keys = new HashSet<String>();
		// A copy to edit, keeping the parent's other keys (such as J2EEServer) as the filter.
		Hashtable<String, String> pattern = new Hashtable<String, String>(parent.getKeyPropertyList());
		for (String key : COMMON_KEYS)
			pattern.remove(key);
		// Example: for a parent JMS engine named e1, children must carry JMSEngine=e1.
		if ("JMSEngine".equals(parent.getKeyProperty("jeusType")))
			pattern.put("JMSEngine", parent.getKeyProperty("name"));
		putType(pattern, type);
		// Appending ",*" makes this a property-list pattern, so MBeans with further keys also
		// match.
		String query = new ObjectName("JEUS", pattern).getCanonicalName() + ",*";
		for (ObjectName name : connection.queryNames(new ObjectName(query), null)) {
			children.add(name);
			keys.add(name.getCanonicalKeyPropertyListString());
		}
		// Running MBeans are added first, so they win over a descriptor entry with the same keys.
		for (ObjectName name : getDescriptorChildren(parent, type, source)) {
			// A descriptor child is added only when no name with its key list is present yet.
			if (keys.add(name.getCanonicalKeyPropertyListString()))
				children.add(name);
		}
		return children;
	}

	private static void putType(Hashtable<String, String> keys, TypePair type) {
		keys.put("j2eeType", type.getJ2eeType());
		// With no jeusType the key is left out, so the pattern matches any jeusType or none.
		if (type.getJeusType() != null)
			keys.put("jeusType", type.getJeusType());
	}

	/** The children of the type that the descriptors name, in domain XML. */
	private List<ObjectName> getDescriptorChildren(ObjectName parent, TypePair type, IJAXBSource source)
			throws Exception {
		List<ObjectName> children = new ArrayList<ObjectName>();
		// Only engine types and JMS destinations have descriptor children; every other type has
		// only its running MBeans.
		String engineType = ENGINE_TYPES.get(type.getJeusType());
		if (engineType != null)
			addEngines(children, parent, type, engineType, source);
		else if ("JMSDestinationResource".equals(type.getJeusType()))
			addDestinations(children, parent, type, source);
		return children;
	}

	/** The destinations of the JMSMain.xml of the parent JMS engine. */
	private void addDestinations(List<ObjectName> children, ObjectName parent, TypePair type, IJAXBSource source)
			throws Exception {
		// The JMS engine's own configuration, read through the source for the parent's node.
		JmsServerType jms = (JmsServerType) source.getInstance(JMXUtils.getNodeName(parent),
				JMXUtils.getJMSConfigUrl(parent));
		for (DestinationType destination : jms.getDestination()) {
			// Keeps the parent's keys and replaces name and the type keys, so the name lines up
			// with the running destination's keys.
			Hashtable<String, String> keys = new Hashtable<String, String>(parent.getKeyPropertyList());
			keys.put("JMSEngine", parent.getKeyProperty("name"));
			keys.put("name", destination.getName());
			putType(keys, type);
			children.add(new ObjectName("XML", keys));
		}
	}

	/** The engines of the type in the container of the parent's J2EEServer key. */
	private void addEngines(List<ObjectName> children, ObjectName parent, TypePair type, String engineType,
			IJAXBSource source) throws Exception {
		String node = JMXUtils.getNodeName(parent);
		String container = parent.getKeyProperty("J2EEServer");
		// The descriptor is matched on the name derived from the J2EEServer key, while the object
		// name keeps the full key.
		String containerName = StringUtil.getEngineContainerNameFromContainerName(container);
		JeusSystemType system = (JeusSystemType) source.getInstance(node, "config://" + node + "/JEUSMain.xml");
		for (JeusNodeType jeusNode : system.getNode()) {
			// Only the node the parent belongs to, then only its container, then only engines of
			// the type.
			if (!jeusNode.getName().equals(node))
				continue;
			for (EngineContainerType ec : jeusNode.getEngineContainer()) {
				if (!ec.getName().equals(containerName))
					continue;
				for (EngineCommandType engine : ec.getEngineCommand()) {
					if (!engine.getType().value().equals(engineType))
						continue;
					Hashtable<String, String> keys = new Hashtable<String, String>();
					// Built from just these keys, not the parent's, so its key list matches the
					// running engine's.
					keys.put("JMXManager", parent.getKeyProperty("JMXManager"));
					keys.put("JeusManager", node);
					keys.put("J2EEServer", container);
					// Example: node n1, type servlet, engine e1 gives n1_servlet_e1.
					keys.put("name", node + "_" + engineType + "_" + engine.getName());
					putType(keys, type);
					children.add(new ObjectName("XML", keys));
				}
			}
		}
	}
}
