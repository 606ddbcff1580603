package jeus.tool.webadmin.component;

import java.util.List;

import jeus.tool.webadmin.page.FolderApplicationModule.ModuleView;

/**
 * The modules chosen from a module explorer.
 */
public interface IModuleExplorerSelectionModel {
	/**
	 * Only the modules marked selected, in the order of the explorer.
	 */
	List<ModuleView> getModuleSelectedInfos();
}
