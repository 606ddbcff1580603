/*
 * The constructor builds the paths a file explorer offers, once: the root's absolute path, then
 * its parent if there is one, then each subdirectory that the node's JEUSManager lists for the
 * root, reached through a JMX proxy. Every path except the root passes through
 * FileSeperatorUtil.getChangedPath.
 */
package jeus.tool.webadmin.page.FolderApplicationModule;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.management.JMXUtility;
import jeus.management.j2ee.FileView;
import jeus.management.j2ee.JEUSManagerMBean;
import jeus.tool.webadmin.component.IFileExplorerModel;

/**
 * A directory of the node of the given manager, listed through that manager.
 */
public class DistributedFileExplorerModel implements IFileExplorerModel {
	private final List<String> paths = new ArrayList<String>();

	public DistributedFileExplorerModel(FileView root, ObjectName jmName, MBeanServerConnection connection) {
		JEUSManagerMBean jeusManager = (JEUSManagerMBean) JMXUtility.getProxy(connection, jmName,
				JEUSManagerMBean.class, false);
		String path = root.getAbsolutePath();
		paths.add(path);
		String parent = new File(path).getParent();
		if (parent != null)
			paths.add(FileSeperatorUtil.getChangedPath(parent));
		try {
			// If the manager reports the root as not found, the list keeps only the root and its
			// parent.
			for (FileView file : jeusManager.getFileInfo("abs:" + path).listFiles()) {
				if (file.isDirectory())
					paths.add(FileSeperatorUtil.getChangedPath(file.getAbsolutePath()));
			}
		} catch (FileNotFoundException e) {
		}
	}

	public List<String> getPaths() {
		return paths;
	}
}
