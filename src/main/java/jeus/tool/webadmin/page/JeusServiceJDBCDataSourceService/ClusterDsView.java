package jeus.tool.webadmin.page.JeusServiceJDBCDataSourceService;

import java.io.Serializable;

import javax.management.ObjectName;

import jeus.xml.binding.jeusDD.ClusterDsType;

/**
 * 페이지에서 cluster-ds에 대한 정보를 뿌려주기 위한 파일
 */
public class ClusterDsView implements Serializable {
	private ObjectName objectName;
	private String exportName;
	private boolean isPreConn;
	private int count;
	private boolean binded;
	private String dataSourceId;
	
	public ClusterDsView(ObjectName objectName, ClusterDsType cds, boolean binded) {
		dataSourceId = cds.getDataSourceId();
		this.objectName = objectName;
		exportName = cds.getExportName();
		// A missing is-pre-conn element counts as false, so an unset value and an explicit false
		// look the same on the page.
		isPreConn = cds.isIsPreConn() == null ? false : cds.isIsPreConn().booleanValue();
		// Number of data sources listed under this cluster data source; zero when the list is
		// empty.
		count = cds.getDataSource().size();
		this.binded = binded;
	}

	/**
	 * @return binded의 값을 돌려준다.
	 */
	public boolean isBinded() {
		return binded;
	}

	/**
	 * @return Returns the objectName.
	 */
	public ObjectName getObjectName() {
		return objectName;
	}
	
	/**
	 * @return Returns the exportName.
	 */
	public String getExportName() {
		return exportName;
	}

	/**
	 * @return Returns the isPreConn.
	 */
	public boolean isIsPreConn() {
		return isPreConn;
	}
	
	/**
	 * @return Returns the count.
	 */
	public int getCount() {
		return count;
	}
	
	/**
	 * @return Returns the dataSourceId.
	 */
	public String getDataSourceId() {
		// Falls back to the export name when no data source id is set, which matches how
		// ConfigurationPage.getDatabase matches a database with no id.
		return dataSourceId == null ? exportName : dataSourceId;
	}
}
