/*
 * Works out the selection on each call by keeping the wrapped explorer's modules whose selected
 * flag is set, so it follows later changes to those flags. The result is a new list in the
 * explorer's order.
 */
package jeus.tool.webadmin.page.FolderApplicationModule;

import java.util.ArrayList;
import java.util.List;

import jeus.tool.webadmin.component.IModuleExplorerModel;
import jeus.tool.webadmin.component.IModuleExplorerSelectionModel;

/**
 * The modules of an explorer that the user chose.
 */
public class DistributedModuleExplorerSelectionModel implements IModuleExplorerSelectionModel {
	private final IModuleExplorerModel model;

	public DistributedModuleExplorerSelectionModel(IModuleExplorerModel model) {
		this.model = model;
	}

	public List<ModuleView> getModuleSelectedInfos() {
		List<ModuleView> selected = new ArrayList<ModuleView>();
		for (ModuleView module : model.getModules()) {
			if (module.isSelected())
				selected.add(module);
		}
		return selected;
	}
}
