package jeus.tool.webadmin.hivemind;

/**
 * Thrown when a change is written while another visit holds the lock.
 */
public class LockException extends RuntimeException {
	/**
	 * Unchecked, so code that writes changes need not declare it.
	 */
	private static final long serialVersionUID = 1L;
}
