/*
 * Stand-in for the host application server: the MBean of the JMS server of a JMS engine.
 */
package jeus.jms.server.mbean;

import javax.management.ObjectName;

import jeus.xml.binding.jeusDD.DestinationType;

public interface JMSResourceMBean {
	/** Binds the destination in the running server: its MBean's name, or null when the server refuses it. */
	ObjectName addDestination(DestinationType destination) throws Exception;

	void removeDestination(String name) throws Exception;
}
