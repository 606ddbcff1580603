package jeus.tool.webadmin.component;

import java.util.List;

import jeus.tool.webadmin.page.FolderApplicationModule.ModuleView;

/**
 * The modules found in a directory of a node.
 */
public interface IModuleExplorerModel {
	/**
	 * May be empty, for example when the directory does not exist.
	 */
	List<ModuleView> getModules();
}
