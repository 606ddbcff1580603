package jeus.tool.webadmin.hivemind;

import org.apache.tapestry.web.WebContext;

/**
 * The console's settings, from the context parameters of web.xml.
 */
public class Settings {
	private final boolean useLock;

	public Settings(WebContext context) {
		// A missing value, or anything but "true" in any case, gives false.
		useLock = Boolean.valueOf(context.getInitParameterValue("useLock")).booleanValue();
	}

	public boolean isUseLock() {
		return useLock;
	}
}
