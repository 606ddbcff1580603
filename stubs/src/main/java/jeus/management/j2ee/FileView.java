/*
 * Stand-in for the host application server: a file of a node as its manager describes it.
 */
package jeus.management.j2ee;

import java.io.File;
import java.io.Serializable;

public class FileView implements Serializable {
	private static final long serialVersionUID = 1L;

	private final File file;

	public FileView(File file) {
		this.file = file;
	}

	public boolean isAbsolute() {
		return file.isAbsolute();
	}

	public boolean isDirectory() {
		return file.isDirectory();
	}

	public String getAbsolutePath() {
		return file.getAbsolutePath();
	}

	/** The files of the directory, by name; none for a file. */
	public FileView[] listFiles() {
		String[] names = file.list();
		if (names == null)
			return new FileView[0];
		java.util.Arrays.sort(names);
		FileView[] views = new FileView[names.length];
		for (int i = 0; i < names.length; i++)
			views[i] = new FileView(new File(file, names[i]));
		return views;
	}
}
