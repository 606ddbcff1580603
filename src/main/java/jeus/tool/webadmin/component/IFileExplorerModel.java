package jeus.tool.webadmin.component;

import java.util.List;

/**
 * A directory of a node to browse from.
 */
public interface IFileExplorerModel {
	/** The absolute paths to go to: the directory, its parent and its subdirectories. */
	List<String> getPaths();
}
