package jeus.tool.webadmin.page.FolderApplicationModule;

/**
 * Paths in the one form the console uses: forward slashes, no trailing slash.
 */
public class FileSeperatorUtil {
	public static String getChangedPath(String path) {
		if (path == null)
			return null;
		path = path.replace('\\', '/');
		// length > 1 keeps a lone "/" as it is; "C:\a\\" becomes "C:/a".
		while (path.length() > 1 && path.endsWith("/"))
			path = path.substring(0, path.length() - 1);
		return path;
	}
}
