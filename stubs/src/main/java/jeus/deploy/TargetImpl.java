/*
 * Stand-in for the host application server: an engine container as a run-time deployment target.
 */
package jeus.deploy;

import javax.management.ObjectName;

public class TargetImpl extends ObjectNameTarget {
	public TargetImpl(ObjectName j2eeServer) {
		super(j2eeServer);
	}
}
