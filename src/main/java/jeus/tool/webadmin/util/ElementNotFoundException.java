package jeus.tool.webadmin.util;

/**
 * An element that a descriptor lacks.
 */
public class ElementNotFoundException extends Exception {
	/**
	 * Checked, so callers must catch or declare a missing element.
	 */
	private static final long serialVersionUID = 1L;

	public ElementNotFoundException(String message) {
		super(message);
	}
}
