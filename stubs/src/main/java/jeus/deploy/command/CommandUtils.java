/*
 * Stand-in for the host application server: helpers of the deployment commands.
 */
package jeus.deploy.command;

import java.util.ArrayList;
import java.util.List;

import javax.management.ObjectName;

import jeus.xml.binding.jeusDD.AllTargetsType;
import jeus.xml.binding.jeusDD.AppTargetType;
import jeus.xml.binding.jeusDD.DeploymentTargetType;
import jeus.xml.binding.util.JeusBindingInterface;

public class CommandUtils {
	/**
	 * The names of the node's engine containers (of the given J2EEServer object names) that the
	 * deployment target names: by all-targets, by the node, or by the container.
	 */
	public static String[] getJ2EEServerTargets(String node, String[] j2eeServers, DeploymentTargetType target)
			throws Exception {
		List<String> result = new ArrayList<String>();
		for (String j2eeServer : j2eeServers) {
			String container = new ObjectName(j2eeServer).getKeyProperty("name");
			for (JeusBindingInterface entry : target.getAllTargetsOrTarget()) {
				AppTargetType app = entry instanceof AppTargetType ? (AppTargetType) entry : null;
				if (entry instanceof AllTargetsType || (app.isSetNodeName() && app.getNodeName().equals(node))
						|| (app.isSetEngineContainerName() && app.getEngineContainerName().equals(container))) {
					result.add(container);
					break;
				}
			}
		}
		return result.toArray(new String[result.size()]);
	}
}
