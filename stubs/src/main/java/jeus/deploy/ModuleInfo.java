/*
 * Stand-in for the host application server: what the node's manager tells of a module file.
 */
package jeus.deploy;

import java.io.Serializable;

import javax.enterprise.deploy.shared.ModuleType;

public class ModuleInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String moduleName;
	private String modulePath;
	private int moduleType = -1;
	private boolean deployed;
	private String distributedType;

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getModulePath() {
		return modulePath;
	}

	public void setModulePath(String modulePath) {
		this.modulePath = modulePath;
	}

	public ModuleType getModuleType() {
		return moduleType < 0 ? null : ModuleType.getModuleType(moduleType);
	}

	public void setModuleType(ModuleType moduleType) {
		this.moduleType = moduleType == null ? -1 : moduleType.getValue();
	}

	public boolean isDeployed() {
		return deployed;
	}

	public void setDeployed(boolean deployed) {
		this.deployed = deployed;
	}

	public void setDistributedType(String distributedType) {
		this.distributedType = distributedType;
	}

	public boolean equals(Object o) {
		return o instanceof ModuleInfo && String.valueOf(this).equals(String.valueOf(o));
	}

	public int hashCode() {
		return toString().hashCode();
	}

	public String toString() {
		return moduleName + "|" + modulePath + "|" + moduleType + "|" + distributedType;
	}
}
