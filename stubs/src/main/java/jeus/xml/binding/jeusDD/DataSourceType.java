/*
 * Stand-in for the host application server: binding of the data sources of a resource.
 */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class DataSourceType {
	protected List<DatabaseType> database = new ArrayList<DatabaseType>();
	@XmlElement(name = "cluster-ds")
	protected List<ClusterDsType> clusterDs = new ArrayList<ClusterDsType>();

	public List<DatabaseType> getDatabase() {
		return database;
	}

	public List<ClusterDsType> getClusterDs() {
		return clusterDs;
	}
}
