/*
 * Serves the engine service named init and always answers with plain text. When the request
 * parameter type equals init, it walks the injected contributions and asks the application state
 * manager for each one of application scope by its name, which creates the object if it does not
 * exist yet. It writes each such name on its own line. Any other request gets an empty body.
 * getLink always throws, so this service builds no links to itself.
 */
package jeus.tool.webadmin.hivemind;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.engine.IEngineService;
import org.apache.tapestry.engine.ILink;
import org.apache.tapestry.engine.state.ApplicationStateManager;
import org.apache.tapestry.engine.state.StateObjectContribution;
import org.apache.tapestry.util.ContentType;

/**
 * Engine service "init", requested once by ApplicationInitializer when the host is active: for
 * type=init it creates the application-scope state objects.
 */
public class InitService implements IEngineService {
	/**
	 * Keyed by state object name, with a StateObjectContribution as each value.
	 */
	private Map applicationObjects;

	public void setApplicationObjects(Map applicationObjects) {
		this.applicationObjects = applicationObjects;
	}

	public String getName() {
		return "init";
	}

	public ILink getLink(boolean post, Object parameter) {
		throw new UnsupportedOperationException();
	}

	public void service(IRequestCycle cycle) throws IOException {
		StringBuilder created = new StringBuilder();
		if ("init".equals(cycle.getParameter("type"))) {
			ApplicationStateManager manager = cycle.getInfrastructure().getApplicationStateManager();
			for (Iterator i = applicationObjects.entrySet().iterator(); i.hasNext();) {
				Map.Entry entry = (Map.Entry) i.next();
				if ("application".equals(((StateObjectContribution) entry.getValue()).getScope())) {
					manager.get((String) entry.getKey());
					created.append(entry.getKey()).append('\n');
				}
			}
		}
		PrintWriter writer = cycle.getInfrastructure().getResponse().getPrintWriter(new ContentType("text/plain"));
		writer.print(created);
		writer.flush();
	}
}
