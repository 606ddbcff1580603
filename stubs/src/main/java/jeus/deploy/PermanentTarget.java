/*
 * Stand-in for the host application server: a node (its manager's name) as the target of a
 * permanent deployment, which writes the application into the node's JEUSMain.xml.
 */
package jeus.deploy;

import javax.management.ObjectName;

public class PermanentTarget extends ObjectNameTarget {
	public PermanentTarget(ObjectName jeusManager) {
		super(jeusManager);
	}
}
