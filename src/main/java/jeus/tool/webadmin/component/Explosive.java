package jeus.tool.webadmin.component;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A message for the user, with the names of the panes that should refresh.
 */
public class Explosive implements Serializable {
	/**
	 * Serializable because Dynamite.redirect keeps it in the session.
	 */
	private static final long serialVersionUID = 1L;

	private String message;
	/**
	 * Pane names are kept in the order added; repeats are kept.
	 */
	private final List<String> refresh = new ArrayList<String>();

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void addRefresh(String pane) {
		refresh.add(pane);
	}
}
