package jeus.tool.webadmin.page;

import jeus.tool.webadmin.hivemind.Lock;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.xml.IJAXBSource;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.event.PageEvent;

/**
 * Base of the pages that edit a descriptor: the descriptor of the page's object name is read once
 * a request and written back by marshallJaxbInstance.
 */
public abstract class JAXBBasePage extends JEUSBasePage {
	/**
	 * Read at most once a request; pageDetached clears it so the next request reads the descriptor
	 * anew.
	 */
	private Object jaxbInstance;

	@InjectObject("service:webadmin.state.JAXBSource")
	public abstract IJAXBSource getJaxbSource();

	protected String getConfigNode() {
		return JMXUtils.getNodeName(getObjectName());
	}

	/** The descriptor of the page's object name: a JMS engine's JMSMain.xml, else its node's JEUSMain.xml. */
	protected String getConfigUrl() {
		// Needs a page object name; without a canonical name getObjectName gives null.
		if ("JMSEngine".equals(getObjectName().getKeyProperty("jeusType")))
			return JMXUtils.getJMSConfigUrl(getObjectName());
		return "config://" + getConfigNode() + "/JEUSMain.xml";
	}

	public Object getJaxbInstance() throws Exception {
		if (jaxbInstance == null)
			jaxbInstance = getJaxbSource().getInstance(getConfigNode(), getConfigUrl());
		return jaxbInstance;
	}

	public void marshallJaxbInstance(IRequestCycle cycle) throws Exception {
		Object instance = getJaxbInstance();
		if (getSettings().isUseLock()) {
			Lock lock = getLock();
			// The lock check and the put run as one step against other visits that use the same
			// lock object.
			synchronized (lock) {
				if (!lock.checkLock(getVisit()))
					throw new LockException();
				// Keyed node:url, so a later write of the same descriptor replaces the earlier
				// entry.
				lock.put(getConfigNode() + ":" + getConfigUrl(), new Object[] { getConfigUrl(), instance });
			}
		}
		// Written whether or not lock mode is on.
		getJaxbSource().setInstance(getConfigNode(), getConfigUrl(), instance);
	}

	@Override
	public void pageDetached(PageEvent event) {
		super.pageDetached(event);
		jaxbInstance = null;
	}
}
