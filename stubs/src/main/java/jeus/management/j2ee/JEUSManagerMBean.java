/*
 * Stand-in for the host application server: the manager of a node. Paths name files of the node:
 * "abs:<path>" an absolute path, "web:<path>" a path under the home's webhome, else a plain path.
 */
package jeus.management.j2ee;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import javax.management.ObjectName;

import jeus.deploy.ModuleInfo;
import jeus.xml.binding.jeusDD.ApplicationType;

public interface JEUSManagerMBean {
	/** The nodes of this node's JEUSMain.xml. */
	String[] getNodesFromDescriptor() throws Exception;

	/** The names of the node's running engine containers. */
	String[] getj2eeServers();

	ObjectName[] getj2eeServerNames();

	String getAppHome();

	FileView getjeusHome();

	FileView getFileInfo(String path) throws FileNotFoundException;

	ModuleInfo getModuleInfo(String path) throws IOException;

	/** An application entry of the module: its path and deployment type. */
	ApplicationType getApplicationType(String path) throws IOException;

	/** Copies a file of this node into a directory of the destination node (null: its application home). */
	void ftp(String srcPath, String destNode, String destPath) throws IOException;

	/** Keeps a copy of the module as a version of the named module, with a note. */
	void backupModule(String name, String path, String content);

	/** The versions kept, each "name::type__time__file::content". */
	List<String> listBackupModules();

	void removeBackupModule(String name, String backupId);
}
