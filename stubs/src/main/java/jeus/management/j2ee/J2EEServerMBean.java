/*
 * Stand-in for the host application server: an engine container.
 */
package jeus.management.j2ee;

public interface J2EEServerMBean {
	/** Object names of the modules deployed on this container. */
	String[] getdeployedObjects() throws javax.management.MalformedObjectNameException;

	/** The directories the container deploys modules from. */
	java.util.List<String> getAppPaths();
}
