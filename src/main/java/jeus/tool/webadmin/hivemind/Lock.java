package jeus.tool.webadmin.hivemind;

import java.util.HashMap;
import java.util.Map;

/**
 * The console's edit lock in lock mode: one visit holds it, and the descriptors it marshalled are
 * kept under "node:url" as {url, instance}.
 */
public class Lock {
	private WebadminVisit owner;
	private final Map<String, Object> entries = new HashMap<String, Object>();

	/** Takes the lock for the visit if it is free; true when the visit holds it. */
	public synchronized boolean checkLock(WebadminVisit visit) {
		if (owner == null) {
			owner = visit;
			// The visit is marked here so it knows it holds the lock.
			visit.setUseLock(true);
		}
		// Compared by identity; another visit object never counts as the owner.
		return owner == visit;
	}

	public synchronized Object get(String key) {
		return entries.get(key);
	}

	public synchronized void put(String key, Object value) {
		entries.put(key, value);
	}
}
