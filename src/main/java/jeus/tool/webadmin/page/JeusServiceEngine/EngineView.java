package jeus.tool.webadmin.page.JeusServiceEngine;

import javax.management.ObjectName;

/**
 * An engine as the overview shows it: its object name, the page of its type (or null) and whether
 * it runs.
 */
public class EngineView {
	private final ObjectName objectName;
	private final String page;
	private final boolean running;

	/**
	 * page is null for a type that has no page.
	 */
	public EngineView(ObjectName objectName, String page, boolean running) {
		this.objectName = objectName;
		this.page = page;
		this.running = running;
	}

	public ObjectName getObjectName() {
		return objectName;
	}

	/** The engine name, node_type_engine. */
	public String getName() {
		// Read from the name key, e.g. "node1_servlet_e1".
		return objectName.getKeyProperty("name");
	}

	public String getPage() {
		return page;
	}

	public boolean isRunning() {
		return running;
	}
}
