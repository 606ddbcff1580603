package jeus.tool.webadmin.page;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import jeus.tool.webadmin.hivemind.Lock;
import jeus.tool.webadmin.hivemind.Settings;
import jeus.tool.webadmin.hivemind.WebadminVisit;

import org.apache.hivemind.ApplicationRuntimeException;
import org.apache.tapestry.IExternalPage;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.engine.IEngineService;
import org.apache.tapestry.event.PageBeginRenderListener;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.html.BasePage;
import org.apache.tapestry.web.WebContext;

/**
 * Base of the console's pages. A page is opened as an external page whose first parameter is the
 * canonical object name it works on; the name is kept for the page's later requests.
 */
public abstract class JEUSBasePage extends BasePage implements IExternalPage, PageBeginRenderListener,
		PageDetachListener {
	@InjectState("visit")
	public abstract WebadminVisit getVisit();

	@InjectState("Lock")
	public abstract Lock getLock();

	@InjectObject("engine-service:external")
	public abstract IEngineService getExternalService();

	@InjectObject("service:tapestry.globals.WebContext")
	public abstract WebContext getWebContext();

	/**
	 * Kept across the page's requests, so a form submit still knows the object it works on.
	 */
	@Persist
	public abstract String getCanonicalName();

	public abstract void setCanonicalName(String canonicalName);

	public ObjectName getObjectName() {
		try {
			// Null until the page is activated; a malformed name becomes an unchecked exception.
			return getCanonicalName() == null ? null : new ObjectName(getCanonicalName());
		} catch (MalformedObjectNameException e) {
			throw new ApplicationRuntimeException(e);
		}
	}

	/**
	 * A new Settings is built from the web context on each call.
	 */
	public Settings getSettings() {
		return new Settings(getWebContext());
	}

	public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
		// parameters[0] must be present and non-null. The name is set before registerPageInfo and
		// checkLock, and before any subclass reads further parameters.
		setCanonicalName(parameters[0].toString());
		registerPageInfo(parameters);
		checkLock();
	}

	/** Keeps the page name and parameters of the last page opened in this visit. */
	protected void registerPageInfo(Object[] parameters) {
		// Replaces whatever page was recorded before.
		getVisit().setPageInfo(new Object[] { getPageName(), parameters });
	}

	public Object[] getPageInfo() {
		return getVisit().getPageInfo();
	}

	/** In lock mode, the visit takes the lock when it is free. */
	protected void checkLock() {
		// The result is ignored, so a visit that cannot take the lock still opens the page;
		// marshallJaxbInstance refuses its writes with LockException.
		if (getSettings().isUseLock())
			getLock().checkLock(getVisit());
	}

	/**
	 * Empty so subclasses can override and call super.
	 */
	public void pageBeginRender(PageEvent event) {
	}

	public void pageDetached(PageEvent event) {
	}
}
