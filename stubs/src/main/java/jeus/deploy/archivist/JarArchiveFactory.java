/*
 * Stand-in for the host application server: opens a module file as an archive.
 */
package jeus.deploy.archivist;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class JarArchiveFactory {
	/** A directory opens as an exploded archive, any other file as a jar. */
	public static AbstractArchive openArchiveStatic(final File file) throws IOException {
		if (!file.exists())
			throw new FileNotFoundException(file.getPath());
		if (file.isDirectory()) {
			return new AbstractArchive() {
				public InputStream getEntry(String name) throws IOException {
					File entry = new File(file, name);
					return entry.isFile() ? new FileInputStream(entry) : null;
				}

				public void close() {
				}
			};
		}
		final ZipFile zip = new ZipFile(file);
		return new AbstractArchive() {
			public InputStream getEntry(String name) throws IOException {
				ZipEntry entry = zip.getEntry(name);
				return entry == null ? null : zip.getInputStream(entry);
			}

			public void close() throws IOException {
				zip.close();
			}
		};
	}
}
