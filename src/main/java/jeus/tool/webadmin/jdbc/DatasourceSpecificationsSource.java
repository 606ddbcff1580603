package jeus.tool.webadmin.jdbc;

import java.io.InputStream;

import javax.xml.bind.JAXBContext;

import org.apache.hivemind.ApplicationRuntimeException;

/**
 * The state object DatasourceSpecificationsSource: the specifications of the data file
 * datasource-specifications.xml that ships with the console, read once.
 */
public class DatasourceSpecificationsSource implements IDatasourceSpecificationsSource {
	private IDatasourceSpecifications specifications;

	/**
	 * Synchronized so concurrent first calls read the file only once.
	 */
	public synchronized IDatasourceSpecifications getDatasourceSpecifications() {
		if (specifications == null) {
			// The file is looked up beside this class in its package.
			InputStream in = getClass().getResourceAsStream("datasource-specifications.xml");
			try {
				specifications = (IDatasourceSpecifications) JAXBContext.newInstance(DatasourceSpecifications.class)
						.createUnmarshaller().unmarshal(in);
				in.close();
			} catch (Exception e) {
				// On failure nothing is stored, so the next call tries the read again.
				throw new ApplicationRuntimeException(e);
			}
		}
		return specifications;
	}
}
