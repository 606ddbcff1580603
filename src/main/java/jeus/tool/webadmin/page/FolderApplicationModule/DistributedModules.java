package jeus.tool.webadmin.page.FolderApplicationModule;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.management.ObjectName;

import jeus.deploy.ModuleInfo;
import jeus.management.j2ee.FileView;
import jeus.management.j2ee.JEUSManagerMBean;
import jeus.tool.webadmin.component.IModuleExplorerModel;

/**
 * The modules in a directory of a node (its application home when none is given), read through the
 * node's manager; a module whose name a deployed object carries is marked deployed. Files that are
 * no module are left out, and a missing directory has no modules.
 */
public class DistributedModules implements IModuleExplorerModel {
	private final List<ModuleView> modules = new ArrayList<ModuleView>();

	public DistributedModules(String dir, JEUSManagerMBean jeusManager, Vector<ObjectName> deployedObjects) {
		// A null directory means the manager's application home.
		if (dir == null)
			dir = jeusManager.getAppHome();
		List<String> deployedNames = new ArrayList<String>();
		// Deployed objects are matched by their name key against each module's name.
		for (ObjectName deployed : deployedObjects)
			deployedNames.add(deployed.getKeyProperty("name"));
		FileView[] files;
		try {
			files = jeusManager.getFileInfo("abs:" + dir).listFiles();
		} catch (FileNotFoundException e) {
			// A missing directory gives an empty list instead of an error.
			return;
		}
		for (FileView file : files) {
			try {
				// Any failure here means the file is not a module, and it is skipped.
				ModuleInfo info = jeusManager.getModuleInfo(file.getAbsolutePath());
				// The deployed flag is set before the view is built from the info.
				info.setDeployed(deployedNames.contains(info.getModuleName()));
				modules.add(new ModuleView(info));
			} catch (Exception notAModule) {
			}
		}
	}

	public List<ModuleView> getModules() {
		return modules;
	}
}
