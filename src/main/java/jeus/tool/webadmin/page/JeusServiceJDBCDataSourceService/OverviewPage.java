package jeus.tool.webadmin.page.JeusServiceJDBCDataSourceService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.xml.binding.jeusDD.ClusterDsType;
import jeus.xml.binding.jeusDD.DataSourceType;
import jeus.xml.binding.jeusDD.DatabaseType;
import jeus.xml.binding.jeusDD.JeusSystemType;

import org.apache.tapestry.event.PageEvent;

/**
 * The data sources of a node's JEUSMain.xml. An entry that runs has the object name of its MBean
 * (domain JEUS), one that does not the same name in domain XML. A database whose id (or export
 * name, where it has none) repeats an earlier database's is listed apart, as a duplicate.
 */
public abstract class OverviewPage extends JAXBBasePage {
	private List<DatabaseView> databases;
	private List<ClusterDsView> clusterDses;
	private List<DuplicatedDatabaseView> duplicatedDatabases;

	/**
	 * The lists are dropped at the end of each request, so the next one rebuilds them from the
	 * descriptor.
	 */
	@Override
	public void pageDetached(PageEvent event) {
		super.pageDetached(event);
		databases = null;
		clusterDses = null;
		duplicatedDatabases = null;
	}

	public List<DatabaseView> getDatabases() throws Exception {
		load();
		return databases;
	}

	public List<ClusterDsView> getClusterDses() throws Exception {
		load();
		return clusterDses;
	}

	public List<DuplicatedDatabaseView> getDuplicatedDatabases() throws Exception {
		load();
		return duplicatedDatabases;
	}

	private void load() throws Exception {
		// One load fills all three lists, so any getter first leaves the others ready.
		if (databases != null)
			return;
		databases = new ArrayList<DatabaseView>();
		clusterDses = new ArrayList<ClusterDsView>();
		duplicatedDatabases = new ArrayList<DuplicatedDatabaseView>();
		JeusSystemType jeusSystem = (JeusSystemType) getJaxbInstance();
		// Without a resource or data source section all three lists stay empty.
		if (jeusSystem.getResource() == null || jeusSystem.getResource().getDataSource() == null)
			return;
		DataSourceType dataSource = jeusSystem.getResource().getDataSource();
		Set<String> ids = new HashSet<String>();
		for (DatabaseType db : dataSource.getDatabase()) {
			// The export name stands in only when there is no id. With neither, getDataSourceName
			// fails, since Hashtable takes no null value.
			String id = db.getDataSourceId() != null ? db.getDataSourceId() : db.getExportName();
			ObjectName name = getDataSourceName(id);
			// The first database with an id is listed; later ones get the same object name and go
			// to the duplicates, with no running flag of their own.
			if (ids.add(id))
				databases.add(new DatabaseView(name, db, name.getDomain().equals("JEUS")));
			else
				duplicatedDatabases.add(new DuplicatedDatabaseView(name, db));
		}
		// Cluster data sources are not checked for repeats.
		for (ClusterDsType cds : dataSource.getClusterDs()) {
			ObjectName name = getDataSourceName(cds.getDataSourceId() != null ? cds.getDataSourceId() : cds
					.getExportName());
			clusterDses.add(new ClusterDsView(name, cds, name.getDomain().equals("JEUS")));
		}
	}

	/**
	 * The MBean name of the data source in the JDBC resource service of the page's object name (its
	 * JDBCResourceService key, or its name when it is the service itself), in domain XML when no
	 * such MBean runs.
	 */
	private ObjectName getDataSourceName(String id) throws Exception {
		ObjectName objectName = getObjectName();
		// The page may be a data source of a resource service, with the JDBCResourceService key,
		// or the resource service itself.
		String service = objectName.getKeyProperty("JDBCResourceService");
		ObjectName name = JMXUtils.getJDBCDataSourceName(getConfigNode(), service != null ? service : objectName
				.getKeyProperty("name"), id);
		MBeanServerConnection connection = getVisit().getMBeanServerConnection();
		// Same keys in domain XML, e.g. JEUS:...,name=ds1 becomes XML:...,name=ds1; the domain
		// tells what runs from what is only configured.
		return connection.isRegistered(name) ? name : new ObjectName("XML", name.getKeyPropertyList());
	}
}
