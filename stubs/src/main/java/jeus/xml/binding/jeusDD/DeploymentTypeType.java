/*
 * Stand-in for the host application server: binding of the deployment types of an application.
 */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum DeploymentTypeType {
	EAR, EJB, CAR, RAR, WAR
}
