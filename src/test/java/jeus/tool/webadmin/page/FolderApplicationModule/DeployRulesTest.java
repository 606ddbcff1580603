/*
 * Checks two rules of the deploy wizard without a server: which containers of a node are offered
 * for a module type, read from a small domain descriptor, and the order of the permanent deploy
 * targets. The second builds DeployPage as a javassist proxy whose getDeploymentTarget returns a
 * prepared list, and calls the private getPermanentDeployTargets by reflection.
 */
package jeus.tool.webadmin.page.FolderApplicationModule;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.enterprise.deploy.shared.ModuleType;
import javax.xml.bind.JAXBContext;

import javassist.util.proxy.MethodHandler;
import javassist.util.proxy.ProxyFactory;
import jeus.deploy.ObjectNameTarget;
import jeus.xml.binding.jeusDD.AppTargetType;
import jeus.xml.binding.jeusDD.DeploymentTargetType;
import jeus.xml.binding.jeusDD.JeusSystemType;

import org.junit.Test;

public class DeployRulesTest {
	static String container(String name, String engine) {
		return "<engine-container><name>" + name + "</name><engine-command><type>" + engine
				+ "</type></engine-command></engine-container>";
	}

	/**
	 * Node n1 has a servlet container web and an ejb container ej; node n2 only a servlet
	 * container web.
	 */
	static final String DOMAIN = "<jeus-system><node><name>n1</name>" + container("web", "servlet")
			+ container("ejb", "ejb") + "</node><node><name>n2</name>" + container("web", "servlet")
			+ "</node></jeus-system>";

	static List<String> targets(String node, ModuleType type) throws Exception {
		JeusSystemType domain = (JeusSystemType) JAXBContext.newInstance(JeusSystemType.class).createUnmarshaller()
				.unmarshal(new StringReader(DOMAIN));
		List<String> names = new ArrayList<String>();
		for (DistributedTargetExplorerModel.TargetView target : new DistributedTargetExplorerModel(node, domain,
				Collections.singleton(type), false, false, null, null).getTargets())
			names.add(target.getNode() + ":" + target.getContainer());
		return names;
	}

	@Test
	public void offersTheContainersOfTheNodeThatTakeTheModuleType() throws Exception {
		assertEquals("[n1:n1_web]", targets("n1", ModuleType.WAR).toString());
		// A WAR is offered only on n1's servlet container, a RAR on both of n1's containers in
		// descriptor order; container names come back prefixed by the node, e.g. n1_web.
		assertEquals("[n1:n1_web, n1:n1_ejb]", targets("n1", ModuleType.RAR).toString());
		assertEquals("[n2:n2_web]", targets("n2", ModuleType.WAR).toString());
	}

	@Test
	public void putsOnePermanentTargetPerNodeTheLeaderFirst() throws Exception {
		final DeploymentTargetType chosen = new DeploymentTargetType();
		// Four containers on three nodes, with n1 appearing twice and n2 second.
		for (String container : new String[] { "n1_a", "n2_a", "n1_b", "n3_a" }) {
			AppTargetType target = new AppTargetType();
			target.setEngineContainerName(container);
			chosen.getAllTargetsOrTarget().add(target);
		}
		ProxyFactory factory = new ProxyFactory();
		factory.setSuperclass(DeployPage.class);
		DeployPage page = (DeployPage) factory.create(new Class[0], new Object[0], new MethodHandler() {
			public Object invoke(Object self, Method method, Method proceed, Object[] args) throws Throwable {
				// Only getDeploymentTarget is replaced; every other call runs DeployPage's own
				// code.
				return method.getName().equals("getDeploymentTarget") ? chosen : proceed.invoke(self, args);
			}
		});
		Method targets = DeployPage.class.getDeclaredMethod("getPermanentDeployTargets", String.class);
		targets.setAccessible(true);
		List<String> names = new ArrayList<String>();
		for (ObjectNameTarget target : (ObjectNameTarget[]) targets.invoke(page, "n2"))
			names.add(target.getName() + ":" + target.getObjectName().getKeyProperty("j2eeType"));
		// For leader n2: one JeusManager target per node, n2 first, then n1 and n3 in first
		// appearance, the second n1 container adding nothing.
		assertEquals("[n2:JeusManager, n1:JeusManager, n3:JeusManager]", names.toString());
	}
}
