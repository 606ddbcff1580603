/*
 * Stand-in for the host application server: an engine container.
 */
package jeus.management.j2ee;

public interface J2EEServerMBean {
	/** Object names of the modules deployed on this container. */
	String[] getdeployedObjects() throws Exception;
}
