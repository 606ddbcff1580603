/*
 * Stand-in for the host application server: binding of a cluster data source.
 */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class ClusterDsType {
	@XmlElement(name = "data-source-id")
	protected String dataSourceId;
	@XmlElement(name = "export-name")
	protected String exportName;
	@XmlElement(name = "is-pre-conn")
	protected Boolean isPreConn;
	@XmlElement(name = "data-source")
	protected List<String> dataSource = new ArrayList<String>();
	@XmlElement(name = "data-source-target")
	protected List<String> dataSourceTarget = new ArrayList<String>();

	public String getDataSourceId() {
		return dataSourceId;
	}

	public String getExportName() {
		return exportName;
	}

	public Boolean isIsPreConn() {
		return isPreConn;
	}

	public List<String> getDataSource() {
		return dataSource;
	}

	public List<String> getDataSourceTarget() {
		return dataSourceTarget;
	}
}
