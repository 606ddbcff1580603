/*
 * Stand-in for the host application server: the progress of a deployment command, which tells its
 * listeners of each failure and keeps the module ids it ended with.
 */
package jeus.deploy.status;

import java.util.ArrayList;
import java.util.List;

import javax.enterprise.deploy.shared.CommandType;
import javax.enterprise.deploy.shared.StateType;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.enterprise.deploy.spi.status.ProgressEvent;
import javax.enterprise.deploy.spi.status.ProgressListener;

import jeus.deploy.ObjectNameTarget;

public class JeusProgressObject {
	private final List<ProgressListener> listeners = new ArrayList<ProgressListener>();
	private final List<TargetModuleID> results = new ArrayList<TargetModuleID>();

	public JeusProgressObject() {
	}

	/** A progress for the next command, told to the listeners of the previous one. */
	public JeusProgressObject(JeusProgressObject previous) {
		listeners.addAll(previous.listeners);
	}

	public void addProgressListener(ProgressListener listener) {
		listeners.add(listener);
	}

	public TargetModuleID[] getResultTargetModuleIDs() {
		return results.toArray(new TargetModuleID[results.size()]);
	}

	public void addResult(TargetModuleID id) {
		results.add(id);
	}

	public void fail(CommandType command, ObjectNameTarget target, TargetModuleID id, Exception cause) {
		DeploymentStatusImpl status = new DeploymentStatusImpl(StateType.FAILED, command);
		status.setFailException(cause);
		status.setTarget(target);
		ProgressEvent event = new ProgressEvent(this, id, status);
		for (ProgressListener listener : listeners)
			listener.handleProgressEvent(event);
	}
}
