package jeus.tool.webadmin.component;

import java.util.List;

import jeus.tool.webadmin.page.FolderApplicationModule.DistributedTargetExplorerModel.TargetView;

/**
 * The engine containers a module can be deployed to, grouped by node.
 */
public interface ITargetExplorerModel {
	/**
	 * The targets a module may be deployed to, each as a view.
	 */
	List<TargetView> getTargets();
}
