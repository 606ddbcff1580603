/*
 * Stand-in for the host application server: binding of the all-targets entry of a deployment target.
 */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

import jeus.xml.binding.util.JeusBindingInterface;

@XmlAccessorType(XmlAccessType.FIELD)
public class AllTargetsType implements JeusBindingInterface {
}
