package jeus.tool.webadmin.util;

/**
 * A failure of the console to read what a page shows.
 */
public class WebAdminException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Only the cause is kept. The message is the cause's toString, or null for a null cause.
	 */
	public WebAdminException(Throwable cause) {
		super(cause);
	}
}
