/*
 * Rejects a data source id that is already used by any database or cluster data source in the
 * configuration given through setJeusSystem. Both lists are scanned in turn, and the first match
 * throws with the common duplicate message. If no configuration, resource section or data-source
 * section is present, every value passes.
 */
package jeus.tool.webadmin.page.JeusServiceJDBCDataSourceService;

import java.util.Iterator;
import java.util.List;

import jeus.tool.webadmin.validator.JEUSBaseValidator;
import jeus.xml.binding.jeusDD.ClusterDsType;
import jeus.xml.binding.jeusDD.DataSourceType;
import jeus.xml.binding.jeusDD.DatabaseType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.ResourceType;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidatorException;

public class DataSourceIdValidator extends JEUSBaseValidator {
	/**
	 * Must be set before validate runs; if it is null, no check is made.
	 */
	private JeusSystemType jeusSystem;

	public void setJeusSystem(JeusSystemType jeusSystem) {
		this.jeusSystem = jeusSystem;
	}

	public void validate(IFormComponent field, ValidationMessages messages, Object object) throws ValidatorException {
		if (jeusSystem == null)
			return;
		ResourceType resource = jeusSystem.getResource();
		if (resource == null)
			return;
		DataSourceType datasource = resource.getDataSource();
		if (datasource == null)
			return;

		List<DatabaseType> dbList = datasource.getDatabase();
		DatabaseType db;
		for (Iterator<DatabaseType> iter = dbList.iterator(); iter.hasNext();) {
			db = iter.next();
			String dataSourceId = db.getDataSourceId();
			// The match uses String.equals against the submitted object, so only an exact,
			// case-sensitive string fails, and the message includes that value.
			if (dataSourceId != null && dataSourceId.equals(object))
				throw new ValidatorException(buildMessage(messages, "%common.exception.0002", null,
						new Object[] { object }));
		}

		// Cluster data sources share the same id space, so they are checked with the same rule.
		List<ClusterDsType> cdbList = datasource.getClusterDs();
		ClusterDsType clusterDs;
		for (Iterator<ClusterDsType> cIter = cdbList.iterator(); cIter.hasNext();) {
			clusterDs = cIter.next();
			String dataSourceId = clusterDs.getDataSourceId();
			if (dataSourceId != null && dataSourceId.equals(object))
				throw new ValidatorException(buildMessage(messages, "%common.exception.0002", null,
						new Object[] { object }));
		}
	}
}
