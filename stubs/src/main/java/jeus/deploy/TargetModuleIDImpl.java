/*
 * Stand-in for the host application server: a module deployed on a target, named by the module's
 * object name.
 */
package jeus.deploy;

import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.management.ObjectName;

public class TargetModuleIDImpl implements TargetModuleID {
	private final String moduleID;
	private final ObjectNameTarget target;

	public TargetModuleIDImpl(ObjectName module, ObjectNameTarget target) {
		this(module.getCanonicalName(), target);
	}

	protected TargetModuleIDImpl(String moduleID, ObjectNameTarget target) {
		this.moduleID = moduleID;
		this.target = target;
	}

	public Target getTarget() {
		return target;
	}

	public String getModuleID() {
		return moduleID;
	}

	/**
	 * Always null in this stub, whereas TargetModuleID gives a web module's URL here.
	 */
	public String getWebURL() {
		return null;
	}

	public TargetModuleID getParentTargetModuleID() {
		return null;
	}

	public TargetModuleID[] getChildTargetModuleID() {
		return null;
	}

	public boolean equals(Object o) {
		return o instanceof TargetModuleIDImpl && toString().equals(o.toString());
	}

	public int hashCode() {
		return toString().hashCode();
	}

	public String toString() {
		return target.getName() + ":" + moduleID;
	}
}
