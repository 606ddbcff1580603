/*
 * Stand-in for the host application server: a module deployed on an engine container.
 */
package jeus.management.j2ee;

import jeus.xml.binding.jeusDD.ApplicationType;

public interface J2EEDeployedObjectMBean {
	ApplicationType getApplicationType();

	void start();
}
