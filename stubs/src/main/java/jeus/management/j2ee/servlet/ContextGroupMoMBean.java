/*
 * Stand-in for the host application server: a context group of a servlet engine, with the web
 * server listeners it serves requests from.
 */
package jeus.management.j2ee.servlet;

public interface ContextGroupMoMBean {
	/** The object names of the group's listeners. */
	String[] getWebListeners();

	/** Stops taking requests from the web server listener; true when it was running. */
	boolean suspendWebtobListener(String name);

	/** Takes requests from the listener again; true when it was suspended. */
	boolean resumeWebtobListener(String name);
}
