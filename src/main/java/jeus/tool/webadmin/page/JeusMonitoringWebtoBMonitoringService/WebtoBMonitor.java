package jeus.tool.webadmin.page.JeusMonitoringWebtoBMonitoringService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Session state object WebtoBMonitor: the web server listeners of the node, each a view by its key.
 */
public class WebtoBMonitor {
	/**
	 * setMonitor keeps the caller's map itself, not a copy.
	 */
	private Map<String, WebtoBView> monitor = new HashMap<String, WebtoBView>();

	/** The view of the key, null if unknown. */
	public WebtoBView get(String key) {
		return monitor.get(key);
	}

	public void setMonitor(Map<String, WebtoBView> monitor) {
		this.monitor = monitor;
	}

	/** The views in the order of their keys. */
	public List<WebtoBView> getList() {
		// Sorted in a copy so the map is left as is. Keys compare as strings, so "l_h_10" comes
		// before "l_h_9".
		List<WebtoBView> list = new ArrayList<WebtoBView>(monitor.values());
		Collections.sort(list, new Comparator<WebtoBView>() {
			public int compare(WebtoBView a, WebtoBView b) {
				return a.toString().compareTo(b.toString());
			}
		});
		return list;
	}

	/** Drops the monitor connection of every view. */
	public void disconnect() {
		// The views stay in the map, only without connections.
		for (WebtoBView view : monitor.values())
			view.disconnect();
	}
}
