/*
 * Stand-in for the host application server: the container manager of a node, which starts and
 * stops its engines.
 */
package jeus.server.service;

public interface ContainerManagerServiceMBean {
	/** Starts the engine <node>_<type>_<engine>; false if it is unknown or already running. */
	boolean startEngine(String node, String engine) throws Exception;

	/** Stops the engine <node>_<type>_<engine>; false if it is unknown or not running. */
	boolean downEngine(String node, String engine) throws Exception;
}
