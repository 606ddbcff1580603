package jeus.tool.webadmin.component.tree;

import java.io.Serializable;
import java.util.Comparator;

import javax.management.ObjectName;

/**
 * Orders object names by their name key, then by their canonical names.
 */
public class ObjectNameComparator implements Comparator<ObjectName>, Serializable {
	private static final long serialVersionUID = 1L;

	public int compare(ObjectName a, ObjectName b) {
		String nameA = a.getKeyProperty("name");
		String nameB = b.getKeyProperty("name");
		// A missing name key sorts as "null" instead of throwing.
		int result = String.valueOf(nameA).compareTo(String.valueOf(nameB));
		// The tie-break keeps different names that share a name key, so a TreeSet does not drop
		// one of them.
		return result != 0 ? result : a.getCanonicalName().compareTo(b.getCanonicalName());
	}
}
