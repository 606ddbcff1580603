/*
 * Stand-in for the host application server: a deployment target named by the object name of an
 * engine container or a node manager; its name is the name key of that object name.
 */
package jeus.deploy;

import javax.enterprise.deploy.spi.Target;
import javax.management.ObjectName;

public abstract class ObjectNameTarget implements Target {
	private final ObjectName objectName;

	protected ObjectNameTarget(ObjectName objectName) {
		this.objectName = objectName;
	}

	public ObjectName getObjectName() {
		return objectName;
	}

	public String getName() {
		return objectName.getKeyProperty("name");
	}

	public String getDescription() {
		return objectName.toString();
	}
}
