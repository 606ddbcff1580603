/*
 * Stand-in for the host application server: names of the modules of an application entry.
 */
package jeus.deploy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;

import jeus.xml.binding.jeusDD.ApplicationType;

public class JeusDeploymentManager {
	/** The name of the application's first module, or null. */
	public static String getNameFromPath(ApplicationType application) {
		List<String> names = getNamesFromPaths(application);
		return names.isEmpty() ? null : names.get(0);
	}

	/**
	 * The name of each module of the entry: its name element, or else the file name of its path
	 * without the extension; an entry of an absolute path alone is named by its last segment.
	 */
	public static List<String> getNamesFromPaths(ApplicationType application) {
		List<String> names = new ArrayList<String>();
		boolean named = false;
		for (JAXBElement<?> element : application.getNameAndPathAndDeploymentType()) {
			String local = element.getName().getLocalPart();
			if (local.equals("name")) {
				names.add((String) element.getValue());
				named = true;
			} else if (local.equals("path")) {
				if (!named)
					names.add(baseName((String) element.getValue()));
				named = false;
			}
		}
		if (names.isEmpty() && application.getAbsolutePath() != null)
			names.add(baseName(application.getAbsolutePath()));
		return names;
	}

	private static String baseName(String path) {
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}
}
