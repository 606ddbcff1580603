/*
 * Shows the process status table for one WebtoB node through the proxy of a monitored view.
 * activateExternalPage stores the view key and node name as persistent properties. getInfos sends
 * "@<node> st -p" through the proxy and takes the list at node[0].data.hth, caching it until
 * pageDetached clears it. convert formats each cell for display.
 */
package jeus.tool.webadmin.page.JeusMonitoringWebtoBMonitoringService;

import java.text.DecimalFormat;
import java.util.List;

import jeus.tool.webadmin.page.JAXBBasePage;

import net.sf.json.JSONObject;

import ognl.Ognl;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.event.PageEvent;

public abstract class ProcessPage extends JAXBBasePage {
	/**
	 * Cache for the current request, cleared in pageDetached so the next render queries again.
	 */
	private List infos;

	@InjectState("WebtoBMonitor")
	public abstract WebtoBMonitor getMonitor();

	@Persist
	public abstract String getKey();

	public abstract void setKey(String key);

	@Persist
	public abstract String getNodeName();

	public abstract void setNodeName(String nodeName);

	/**
	 * Both hooks are overridden with empty bodies, so this page does nothing for them.
	 */
	@Override
	protected void registerPageInfo(Object[] parameters) {
	}

	@Override
	protected void checkLock() {
	}

	@Override
	public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
		super.activateExternalPage(parameters, cycle);

		// At least three parameters are expected; index 1 is the view key and index 2 the node
		// name.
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

	/**
	 * The node name is pasted into a command line, so it must be one non-empty token; for example
	 * "n1 st" contains a space and is rejected, leaving getInfos returning null.
	 */
	static boolean isCommandToken(String value) {
		if (value == null || value.length() == 0) {
			return false;
		}

		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (Character.isWhitespace(c) || Character.isISOControl(c)) {
				return false;
			}
		}

		return true;
	}

	public List getInfos() {
		if (infos == null && isCommandToken(getNodeName())) {

			// The key must still be in the monitor; a missing view makes this line throw
			// NullPointerException.
			WebtoBProxy proxy = getMonitor().get(getKey()).getProxy();
			JSONObject result = (proxy == null ? null : proxy.commandToJSON("@" + getNodeName() + " st -p"));

			if (result != null) {
				try {
					// A missing path or a non-list value leaves infos null, so the next call sends
					// the command again.
					infos = (List) Ognl.getValue("node[0].data.hth", result);
				} catch (Exception e) {
					infos = null;
				}
			}
		}

		return infos;
	}

	/**
	 * Doubles keep at most six fraction digits and use default locale grouping, e.g. 1234.5678901
	 * becomes "1,234.56789" in an English locale; null becomes an empty string.
	 */
	public String convert(Object target) {
		if (target == null) {
			return "";
		}

		if (target instanceof Double) {
			Double d = (Double) target;
			DecimalFormat format = new DecimalFormat();
			format.setMaximumFractionDigits(6);
			return format.format(d);
		}

		return target.toString();
	}
}
