package jeus.tool.webadmin.page.FolderApplicationModule;

import java.io.Serializable;

import jeus.deploy.ModuleInfo;

/**
 * A module shown in a module explorer, and whether the user chose it.
 */
public class ModuleView implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The module is fixed for the view's life; only the selection changes.
	 */
	private final ModuleInfo moduleInfo;
	private boolean selected;

	public ModuleView(ModuleInfo moduleInfo) {
		this.moduleInfo = moduleInfo;
	}

	public ModuleInfo getModuleInfo() {
		return moduleInfo;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
