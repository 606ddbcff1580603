/*
 * Builds the deployment targets for one or more nodes. It walks the node entries of a
 * JeusSystemType and keeps each engine container whose engine command types cover the chosen
 * module types. The JMX constructor reads, per node, the j2eeServers attribute of that node's
 * JeusManager MBean to learn which containers run, then reads the node's main descriptor. The
 * descriptor constructor passes a null running set instead. Both routes end in add, which appends
 * to the targets list that getTargets returns as is.
 */
package jeus.tool.webadmin.page.FolderApplicationModule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.enterprise.deploy.shared.ModuleType;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.descriptor.bind.JeusMainDescriptorJB;
import jeus.tool.webadmin.component.ITargetExplorerModel;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.xml.IJAXBSource;
import jeus.xml.binding.jeusDD.EngineCommandType;
import jeus.xml.binding.jeusDD.EngineContainerType;
import jeus.xml.binding.jeusDD.EngineTypeType;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;

/**
 * The engine containers, node by node, that can take every chosen module type: a web module needs a
 * servlet engine, an EJB module an EJB engine, and an EAR those of the modules it holds. From
 * running nodes only their running containers are offered; from a descriptor, all it lists.
 */
public class DistributedTargetExplorerModel implements ITargetExplorerModel {
	private final List<TargetView> targets = new ArrayList<TargetView>();

	public DistributedTargetExplorerModel(String[] nodes, Set<ModuleType> moduleTypes, boolean earContainedWar,
			boolean earContainedEjb, MBeanServerConnection connection) throws Exception {
		for (String node : nodes) {
			String[] j2eeServers = (String[]) connection.getAttribute(JMXUtils.getJeusManagerObjectName(node),
					"j2eeServers");
			Set<String> running = new HashSet<String>();
			// Keeps the name key of each running J2EEServer object name, so add can match it
			// against the full container name it builds.
			for (String j2eeServer : j2eeServers)
				running.add(new ObjectName(j2eeServer).getKeyProperty("name"));
			add(node, JeusMainDescriptorJB.getJeusMainDescriptor(node).getJeusSystem(), running, moduleTypes,
					earContainedWar, earContainedEjb);
		}
	}

	public DistributedTargetExplorerModel(String node, Set<ModuleType> moduleTypes, boolean earContainedWar,
			boolean earContainedEjb, MBeanServerConnection connection) throws Exception {
		this(new String[] { node }, moduleTypes, earContainedWar, earContainedEjb, connection);
	}

	public DistributedTargetExplorerModel(String node, JeusSystemType jeusSystem, Set<ModuleType> moduleTypes,
			boolean earContainedWar, boolean earContainedEjb, MBeanServerConnection connection, IJAXBSource source) {
		add(node, jeusSystem, null, moduleTypes, earContainedWar, earContainedEjb);
	}

	private void add(String node, JeusSystemType jeusSystem, Set<String> running, Set<ModuleType> moduleTypes,
			boolean earContainedWar, boolean earContainedEjb) {
		for (JeusNodeType jeusNode : jeusSystem.getNode()) {
			// Only the entry of the given node is scanned; a node absent from the descriptor adds
			// no targets.
			if (!jeusNode.getName().equals(node))
				continue;
			for (EngineContainerType container : jeusNode.getEngineContainer()) {
				// Full container name, as the running set holds it: node node1 with container c1
				// gives node1_c1.
				String name = node + "_" + container.getName();
				Set<EngineTypeType> engines = new HashSet<EngineTypeType>();
				for (EngineCommandType engine : container.getEngineCommand())
					engines.add(engine.getType());
				// A null running set means no running filter, so every container that accepts the
				// module types is offered.
				if ((running == null || running.contains(name))
						&& accepts(engines, moduleTypes, earContainedWar, earContainedEjb))
					targets.add(new TargetView(node, name));
			}
		}
	}

	/**
	 * Every module type must be served, so an empty set accepts any container. For example, an EAR
	 * with earContainedWar true and earContainedEjb false needs only SERVLET, so engines {SERVLET}
	 * pass while {EJB} fail.
	 */
	static boolean accepts(Set<EngineTypeType> engines, Set<ModuleType> moduleTypes, boolean earContainedWar,
			boolean earContainedEjb) {
		for (ModuleType type : moduleTypes) {
			boolean web = type == ModuleType.WAR || (type == ModuleType.EAR && earContainedWar);
			boolean ejb = type == ModuleType.EJB || (type == ModuleType.EAR && earContainedEjb);
			if ((web && !engines.contains(EngineTypeType.SERVLET)) || (ejb && !engines.contains(EngineTypeType.EJB)))
				return false;
		}
		return true;
	}

	public List<TargetView> getTargets() {
		return targets;
	}

	/** An engine container offered as a target, and whether the user chose it. */
	public static class TargetView implements Serializable {
		private static final long serialVersionUID = 1L;

		private final String node;
		private final String container;
		/**
		 * Starts false; the selection model sets it from the stored choices or the user's input.
		 */
		private boolean selected;

		public TargetView(String node, String container) {
			this.node = node;
			this.container = container;
		}

		public String getNode() {
			return node;
		}

		public String getContainer() {
			return container;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}
}
