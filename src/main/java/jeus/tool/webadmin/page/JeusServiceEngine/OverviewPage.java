/*
 * Tapestry page that lists and manages the engines of one engine container. Descriptor objects are
 * found lazily and cached per request: getJeusSystem loads the JAXB root, getNode finds the node
 * named in the page's ObjectName, and getEngineContainer finds the container named by its
 * J2EEServer key. pageDetached clears these caches. getEngines builds EngineView rows from the
 * child MBeans that the tree spec defines for this ObjectName. onStart and onDown call the
 * container manager MBean and redirect with a result message. onDeleteEngine removes an engine
 * from the descriptor and marshals it back.
 */
package jeus.tool.webadmin.page.JeusServiceEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.management.JMXUtility;
import jeus.server.service.ContainerManagerServiceMBean;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.component.tree.JeusTreeNodeBuilder;
import jeus.tool.webadmin.component.tree.ObjectNameComparator;
import jeus.tool.webadmin.hivemind.IRequestStateObject;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.nimodel.JeusTreeNodeSpec;
import jeus.tool.webadmin.nimodel.TypePair;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.ElementNotFoundException;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.util.StringUtil;
import jeus.xml.binding.jeusDD.EngineCommandType;
import jeus.xml.binding.jeusDD.EngineContainerType;
import jeus.xml.binding.jeusDD.EngineTypeType;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.event.PageEvent;

/**
 * This page is about overview of service engine.
 * 
 * 
 */
public abstract class OverviewPage extends JAXBBasePage {
	@InjectState("JeusTreeNodeBuilder")
	public abstract JeusTreeNodeBuilder getTreeNodeBuilder();

	@InjectObject("service:webadmin.state.requestStateObject")
	public abstract IRequestStateObject getStateObject();

	private JeusNodeType node;
	private EngineContainerType container;
	private JeusSystemType jeusSystem;

	public OverviewPage() {
		super();
	}

	@Override
	public void pageDetached(PageEvent event) {
		// Pooled page instances are reused across requests, so the cached descriptor objects are
		// dropped here and re-read on the next request.
		super.pageDetached(event);
		this.node = null;
		this.jeusSystem = null;
		this.container = null;
	}

	public JeusSystemType getJeusSystem() throws Exception {
		if (this.jeusSystem != null)
			return this.jeusSystem;

		return this.jeusSystem = (JeusSystemType) getJaxbInstance();
	}

	/**
	 * Get Node of this engine.
	 * 
	 * @return Node
	 * @throws Exception
	 *             if the node is not found.
	 */
	public JeusNodeType getNode() throws Exception {
		if (this.node != null)
			return this.node;

		JeusSystemType js = getJeusSystem();
		String nodeName = JMXUtils.getNodeName(getObjectName());
		List nodeList = js.getNode();
		Iterator inode = nodeList.iterator();

		// The loop does not stop at the first match, so if names repeat, the last matching node is
		// kept.
		while (inode.hasNext()) {
			JeusNodeType myNode = (JeusNodeType) inode.next();
			if (myNode.getName().equals(nodeName))
				this.node = myNode;
		}

		if (this.node == null)
			throw new ElementNotFoundException(WebUtils.getMessage(getRequestCycle(),
					"common.exception.element_not_found", new String[] { "node", nodeName }));

		return this.node;
	}

	public EngineContainerType getEngineContainer() throws Exception {
		if (this.container != null)
			return this.container;

		// The J2EEServer key holds a container name, which StringUtil converts to the
		// engine-container name stored in the descriptor.
		String containerName = getObjectName().getKeyProperty("J2EEServer");
		containerName = StringUtil.getEngineContainerNameFromContainerName(containerName);

		// Also fills the node cache, so later calls in the same request skip the node search.
		this.node = getNode();
		List ecList = this.node.getEngineContainer();
		Iterator iec = ecList.iterator();

		while (iec.hasNext()) {
			EngineContainerType myEc = (EngineContainerType) iec.next();
			if (myEc.getName().equals(containerName))
				this.container = myEc;
		}

		if (this.container == null)
			throw new ElementNotFoundException(WebUtils.getMessage(getRequestCycle(),
					"common.exception.element_not_found", new String[] { "engine-container", containerName }));

		return this.container;
	}

	public List getEngines() throws Exception {
		List engines = new ArrayList();

		// Determine the type of children element ObjectName.
		TypePair type = new TypePair(getObjectName());
		IRequestStateObject stateObject = getStateObject();
		JeusTreeNodeSpec spec = stateObject.getTreeNodeSpecSource().getSpec();
		List children = spec.getChildren(type);

		// Get all child MBeans of each child type
		Set result = new TreeSet(new ObjectNameComparator());
		Iterator iter = children.iterator();
		while (iter.hasNext()) {
			TypePair childType = (TypePair) iter.next();
			Set set = getTreeNodeBuilder().getChildren(getObjectName(), childType,
					getVisit().getMBeanServerConnection(), getJaxbSource());

			result.addAll(set);
		}

		// Construct viewable objects
		iter = result.iterator();
		while (iter.hasNext()) {
			ObjectName objName = (ObjectName) iter.next();
			boolean running = true;
			// Entries from the XML domain are shown as not running; any other domain counts as
			// running.
			if (objName.getDomain().equals("XML"))
				running = false;

			// The tree spec maps each engine's type to the page its row links to.
			String page = spec.getPage(new TypePair(objName));
			EngineView view = new EngineView(objName, page, running);
			engines.add(view);
		}

		return engines;

	}

	/**
	 * Returns true on the first engine of type WS found in any container of the node, not only in
	 * the container this page shows.
	 */
	public boolean isAlreadyExistWSEngine() throws Exception {
		this.node = getNode();
		List ecList = this.node.getEngineContainer();
		Iterator iec = ecList.iterator();

		while (iec.hasNext()) {
			EngineContainerType myEc = (EngineContainerType) iec.next();
			List engList = myEc.getEngineCommand();
			Iterator ieng = engList.iterator();
			while (ieng.hasNext()) {
				EngineCommandType myEng = (EngineCommandType) ieng.next();
				if (myEng.getType() == EngineTypeType.WS) {
					return true;
				}
			}

		}
		return false;

	}

	/**
	 * listener of start
	 * 
	 * @param cycle
	 */
	public void onStart(IRequestCycle cycle) {
		Object[] params = cycle.getListenerParameters();
		// Exactly one listener parameter, the engine name, is expected; otherwise the request is
		// ignored without a message.
		if (params == null || params.length != 1)
			return;

		// my node name
		String nodeName = JMXUtils.getNodeName(getObjectName());
		String engineName = params[0].toString();
		JEUSForm2 form = (JEUSForm2) getComponent("enginesForm");

		try {
			MBeanServerConnection msFacade = getStateObject().getMBeanServerConnection();
			ObjectName cmName = JMXUtils.getContainerManagerServiceName(getObjectName());

			ContainerManagerServiceMBean mbean = (ContainerManagerServiceMBean) JMXUtility.getProxy(msFacade, cmName,
					ContainerManagerServiceMBean.class, false);
			// A false result is reported as a start failure; only on success is the node tree pane
			// refreshed.
			boolean result = mbean.startEngine(nodeName, engineName);

			Explosive explosive = new Explosive();
			if (result) {
				explosive.setMessage(WebUtils.getMessage(cycle, "common.message.start.success", engineName));
				explosive.addRefresh("nodetreePane");
			} else {
				explosive.setMessage(WebUtils.getMessage(cycle, "common.message.start.fail", engineName));
			}

			// The RedirectException is rethrown below so Tapestry performs the redirect instead of
			// the generic handler reporting it as a form failure.
			Dynamite.redirect(cycle, explosive, getPageName(), getObjectName().getCanonicalName());
		} catch (RedirectException re) {
			throw re;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * listener of down
	 * 
	 * @param cycle
	 */
	public void onDown(IRequestCycle cycle) {
		Object[] params = cycle.getListenerParameters();
		if (params == null || params.length != 1)
			return;

		// my node name
		String nodeName = JMXUtils.getNodeName(getObjectName());
		String engineName = params[0].toString();
		JEUSForm2 form = (JEUSForm2) getComponent("enginesForm");

		try {
			MBeanServerConnection msFacade = getStateObject().getMBeanServerConnection();
			ObjectName cmName = JMXUtils.getContainerManagerServiceName(getObjectName());

			ContainerManagerServiceMBean mbean = (ContainerManagerServiceMBean) JMXUtility.getProxy(msFacade, cmName,
					ContainerManagerServiceMBean.class, false);
			// Same flow as onStart but stops the engine; a false result is reported as a down
			// failure.
			boolean result = mbean.downEngine(nodeName, engineName);

			Explosive explosive = new Explosive();
			if (result) {
				explosive.setMessage(WebUtils.getMessage(cycle, "common.message.down.success", engineName));
				explosive.addRefresh("nodetreePane");
			} else {
				explosive.setMessage(WebUtils.getMessage(cycle, "common.message.down.fail", engineName));
			}

			Dynamite.redirect(cycle, explosive, getPageName(), getObjectName().getCanonicalName());
		} catch (RedirectException re) {
			throw re;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * listener of delete
	 * 
	 * @param cycle
	 */
	public void onDeleteEngine(IRequestCycle cycle) {
		Object[] params = cycle.getListenerParameters();
		if (params == null || params.length != 1)
			return;

		String engName = params[0].toString();

		// engName variable parsing start
		int index1 = engName.lastIndexOf("_");
		String type = null;

		if (index1 > 0) {
			type = engName.substring(0, index1);
			int index2 = type.lastIndexOf("_");
			if (index2 > 0)
				type = type.substring(index2 + 1);
			engName = engName.substring(index1 + 1);
		}
		// engName variable parsing end

		JEUSForm2 form = (JEUSForm2) getComponent("enginesForm");
		if (type != null) {
			try {
				EngineContainerType ec = getEngineContainer();
				List ecList = ec.getEngineCommand();

				// A container holding only one engine is never emptied; the delete is refused with
				// the common.exception.0038 message instead.
				if (ecList.size() > 1) {
					Iterator iter = ecList.iterator();
					EngineCommandType eng = null;
					while (iter.hasNext()) {
						eng = (EngineCommandType) iter.next();
						if (eng.getType().equals(EngineTypeType.fromValue(type)) && eng.getName().equals(engName)) {
							// The list is modified during iteration, but the loop breaks right
							// after, so the iterator is never advanced over the changed list;
							// marshallJaxbInstance then writes the updated descriptor.
							ec.getEngineCommand().remove(eng);
							super.marshallJaxbInstance(cycle);
							break;
						}
					}

					Explosive explosive = new Explosive();
					explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", engName));
					explosive.addRefresh("nodetreePane");
					Dynamite.redirect(cycle, explosive, getPageName(), getObjectName().getCanonicalName());
				} else {
					Explosive explosive = new Explosive();
					explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0038"));
					Dynamite.lay(cycle, explosive);
				}
			} catch (LockException e) {
				throw e;
			} catch (RedirectException re) {
				throw re;
			} catch (Exception e) {
				form.setFail(e);
			}
		}
	}
}
