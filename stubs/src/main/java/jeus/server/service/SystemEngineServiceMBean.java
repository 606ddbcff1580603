/*
 * Stand-in for the host application server: the system engine, active once the host has booted.
 */
package jeus.server.service;

public interface SystemEngineServiceMBean {
	boolean isActive();
}
