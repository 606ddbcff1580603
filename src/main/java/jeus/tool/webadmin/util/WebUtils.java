package jeus.tool.webadmin.util;

import org.apache.hivemind.Messages;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.engine.ExternalServiceParameter;
import org.apache.tapestry.engine.IEngineService;
import org.apache.tapestry.engine.ILink;

/**
 * Messages and links for the pages.
 */
public class WebUtils {
	/** The message of the key from the active page's messages, formatted with the arguments. */
	public static String getMessage(IRequestCycle cycle, String key, Object... args) {
		Messages messages = cycle.getPage().getMessages();
		// With no arguments the raw message is returned, so its text never goes through the
		// formatter.
		return args.length == 0 ? messages.getMessage(key) : messages.format(key, args);
	}

	public static ILink createExternalLink(IEngineService externalService, String page, Object[] parameters) {
		// The false asks for a link that is not a form post.
		return externalService.getLink(false, new ExternalServiceParameter(page, parameters));
	}
}
