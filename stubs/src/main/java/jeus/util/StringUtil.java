/*
 * Stand-in for the host application server: splits container names of the form <node>_<container>.
 */
package jeus.util;

public class StringUtil {
	public static String getNodeNameFromContainerName(String containerName) {
		int index = containerName.indexOf('_');
		return index < 0 ? containerName : containerName.substring(0, index);
	}

	public static String getEngineContainerNameFromContainerName(String containerName) {
		int index = containerName.indexOf('_');
		return index < 0 ? containerName : containerName.substring(index + 1);
	}
}
