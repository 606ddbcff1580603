/*
 * Lists entries from the reply to a node-specific command sent through the monitor's proxy for the
 * persisted key, and caches the list for one request. Key and node name come from the second and
 * third activation parameters, so at least three are required.
 */
package jeus.tool.webadmin.page.JeusMonitoringWebtoBMonitoringService;

import java.util.List;

import jeus.tool.webadmin.page.JAXBBasePage;

import net.sf.json.JSONObject;

import ognl.Ognl;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.event.PageEvent;

public abstract class HandlerPage extends JAXBBasePage {
	private List infos;

	@InjectState("WebtoBMonitor")
	public abstract WebtoBMonitor getMonitor();

	@Persist
	public abstract String getKey();
	public abstract void setKey(String key);
	
	@Persist
	public abstract String getNodeName();
	public abstract void setNodeName(String nodeName);
	

	@Override
	protected void registerPageInfo(Object[] parameters) {
		// no page info is registered
	}

	@Override
	protected void checkLock() {
		// REMOVE LOCK CHECK
	}
	@Override
	public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
		super.activateExternalPage(parameters, cycle);
		setKey(parameters[1].toString());
		setNodeName(parameters[2].toString());
	}

	public abstract Object getInfo();
	
	public abstract Object getSubInfo();
	
	@Override
	public void pageDetached(PageEvent event) {
		super.pageDetached(event);
		infos = null;
	}
	
	public List getInfos() {
		// Nothing is fetched when ProcessPage.isCommandToken rejects the node name, and the page
		// then gets null.
		if (infos == null && ProcessPage.isCommandToken(getNodeName())) {
			WebtoBProxy proxy = getMonitor().get(getKey()).getProxy();
			// The command is the node name with "@" in front and " ci" after it, so node "n1"
			// sends "@n1 ci". A null reply is not cached, so a later call retries.
			JSONObject result = proxy == null ? null : proxy.commandToJSON("@" + getNodeName() + " ci");
			
			if (result != null) {
				try {
					infos = (List) Ognl.getValue("node[0].data.hth", result);
				} catch (Exception e) {
					infos = null;
				}
			}
		}
		
		return infos;
	}

}
