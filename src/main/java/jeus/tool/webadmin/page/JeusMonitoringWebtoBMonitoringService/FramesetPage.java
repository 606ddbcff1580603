/*
 * Produces the URLs for a frameset's title and tree frames, plus scripts that show a loading
 * indicator until the page's widgets are parsed. The key persisted on activation is passed into
 * the tree link.
 */
package jeus.tool.webadmin.page.JeusMonitoringWebtoBMonitoringService;

import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.util.WebUtils;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.PageRenderSupport;
import org.apache.tapestry.TapestryUtils;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.engine.IEngineService;
import org.apache.tapestry.engine.ILink;
import org.apache.tapestry.event.PageEvent;

public abstract class FramesetPage extends JEUSBasePage {
	@Persist
	public abstract String getKey();
	public abstract void setKey(String key);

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
	}
	
	@InjectObject("engine-service:page")
	public abstract IEngineService getPageService();
	
	public String getMain() {
		return getPageService().getLink(false, "JeusMonitoringWebtoBMonitoringService_Title").getURL();
	}
	
	public String getTree() {
		// Carries the object name and key in that order, which puts the key at index 1, where the
		// activation methods in this package read it.
		ILink link = WebUtils.createExternalLink(getExternalService(), "JeusMonitoringWebtoBMonitoringService_Tree", new Object[] {getObjectName(), getKey()});
		
		return link.getURL();
	}
	
	@Override
	public void pageBeginRender(PageEvent event) {
		IRequestCycle cycle = event.getRequestCycle();
		PageRenderSupport prs = TapestryUtils.getPageRenderSupport(cycle, this);
		// Without render support no scripts are added, so no loading indicator appears.
		if (prs == null) return;
		
		// The body script shows the indicator. The initialization script parses the Dojo markup
		// before hiding it, so the indicator stays up during parsing.
		prs.addBodyScript(this, "jeus.loading = new jeus.Loading({id: 'loading'});jeus.loading.show();");
		prs.addInitializationScript(this, "dojo.parser.parse();jeus.loading.hide();");
	}

}
