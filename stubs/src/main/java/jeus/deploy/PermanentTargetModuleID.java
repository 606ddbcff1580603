/*
 * Stand-in for the host application server: an application written into a node's JEUSMain.xml.
 */
package jeus.deploy;

public class PermanentTargetModuleID extends TargetModuleIDImpl {
	public PermanentTargetModuleID(PermanentTarget target, String appName) {
		super(appName, target);
	}
}
