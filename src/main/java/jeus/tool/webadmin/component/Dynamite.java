package jeus.tool.webadmin.component;

import jeus.tool.webadmin.util.WebUtils;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.Tapestry;
import org.apache.tapestry.engine.IEngineService;
import org.apache.tapestry.web.WebSession;

/**
 * Shows an Explosive on the page being rendered (lay), or on the external page a redirect leads
 * to (redirect). ExplosiveMessage renders it.
 */
public class Dynamite {
	/**
	 * One key serves both the request attribute and the session attribute, so take finds an
	 * Explosive left by either lay or redirect.
	 */
	private static final String KEY = Explosive.class.getName();

	/** Kept in the request: a form's rewind clears the cycle's attributes after its listener. */
	public static void lay(IRequestCycle cycle, Explosive explosive) {
		cycle.getInfrastructure().getRequest().setAttribute(KEY, explosive);
	}

	public static void redirect(IRequestCycle cycle, Explosive explosive, String page, Object... parameters) {
		// The session is created if needed because the redirect starts a new request, which would
		// not see a request attribute.
		cycle.getInfrastructure().getRequest().getSession(true).setAttribute(KEY, explosive);
		IEngineService external = cycle.getInfrastructure().getServiceMap().getService(Tapestry.EXTERNAL_SERVICE);
		// This method never returns normally; code after the call does not run.
		throw new RedirectException(WebUtils.createExternalLink(external, page, parameters).getURL());
	}

	/** The Explosive laid in this request, or else the one a redirect carried (taken once). */
	static Explosive take(IRequestCycle cycle) {
		Explosive explosive = (Explosive) cycle.getInfrastructure().getRequest().getAttribute(KEY);
		WebSession session = cycle.getInfrastructure().getRequest().getSession(false);
		// An Explosive laid in this request wins, and then a session one stays for a later page.
		if (explosive == null && session != null) {
			explosive = (Explosive) session.getAttribute(KEY);
			// Cleared once read, so reloading the page does not show the message again.
			session.setAttribute(KEY, null);
		}
		return explosive;
	}
}
