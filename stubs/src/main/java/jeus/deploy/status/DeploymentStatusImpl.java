/*
 * Stand-in for the host application server: the status of one deployment command on one target.
 */
package jeus.deploy.status;

import javax.enterprise.deploy.shared.ActionType;
import javax.enterprise.deploy.shared.CommandType;
import javax.enterprise.deploy.shared.StateType;
import javax.enterprise.deploy.spi.status.DeploymentStatus;

import jeus.deploy.ObjectNameTarget;

public class DeploymentStatusImpl implements DeploymentStatus {
	private final StateType state;
	private final CommandType command;
	private Exception failException;
	private ObjectNameTarget target;

	public DeploymentStatusImpl(StateType state, CommandType command) {
		this.state = state;
		this.command = command;
	}

	public StateType getState() {
		return state;
	}

	public CommandType getCommand() {
		return command;
	}

	public ActionType getAction() {
		return ActionType.EXECUTE;
	}

	public String getMessage() {
		return failException == null ? state.toString() : failException.toString();
	}

	public boolean isCompleted() {
		return state == StateType.COMPLETED;
	}

	public boolean isFailed() {
		return state == StateType.FAILED;
	}

	public boolean isRunning() {
		return state == StateType.RUNNING;
	}

	public Exception getFailException() {
		return failException;
	}

	public void setFailException(Exception failException) {
		this.failException = failException;
	}

	public ObjectNameTarget getTarget() {
		return target;
	}

	public void setTarget(ObjectNameTarget target) {
		this.target = target;
	}
}
