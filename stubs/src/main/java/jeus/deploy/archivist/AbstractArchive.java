/*
 * Stand-in for the host application server: a module archive, a jar file or an exploded directory.
 */
package jeus.deploy.archivist;

import java.io.IOException;
import java.io.InputStream;

public abstract class AbstractArchive {
	/** The entry's content, or null when the archive has no such entry. */
	public abstract InputStream getEntry(String name) throws IOException;

	public boolean exists(String name) throws IOException {
		InputStream in = getEntry(name);
		if (in == null)
			return false;
		in.close();
		return true;
	}

	public abstract void close() throws IOException;
}
