/*
 * Stand-in for the host application server: binding of a database (one data source) of JEUSMain.xml.
 */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class DatabaseType {
	protected VendorType vendor;
	@XmlElement(name = "export-name")
	protected String exportName;
	@XmlElement(name = "data-source-id")
	protected String dataSourceId;
	@XmlElement(name = "data-source-class-name")
	protected String dataSourceClassName;
	@XmlElement(name = "data-source-type")
	protected DataSourceTypeType dataSourceType;
	@XmlElement(name = "data-source-target")
	protected List<String> dataSourceTarget = new ArrayList<String>();
	protected String description;
	@XmlElement(name = "database-name")
	protected String databaseName;
	@XmlElement(name = "data-source-name")
	protected String dataSourceName;
	@XmlElement(name = "service-name")
	protected String serviceName;
	@XmlElement(name = "network-protocol")
	protected String networkProtocol;
	@XmlElement(name = "server-name")
	protected String serverName;
	@XmlElement(name = "port-number")
	protected String portNumber;
	protected String user;
	protected String password;
	@XmlElement(name = "driver-type")
	protected String driverType;
	@XmlElement(name = "auto-commit")
	protected Boolean autoCommit;
	@XmlElement(name = "action-on-connection-leak")
	protected ActionOnConnectionLeakType actionOnConnectionLeak;
	@XmlElement(name = "stmt-query-timeout")
	protected Long stmtQueryTimeout;
	protected List<TypePropertyType> property = new ArrayList<TypePropertyType>();
	@XmlElement(name = "connection-pool")
	protected DatabaseConnectionPoolType connectionPool;

	public VendorType getVendor() {
		return vendor;
	}

	public void setVendor(VendorType vendor) {
		this.vendor = vendor;
	}

	public String getExportName() {
		return exportName;
	}

	public void setExportName(String exportName) {
		this.exportName = exportName;
	}

	public boolean isSetDataSourceId() {
		return dataSourceId != null;
	}

	public String getDataSourceId() {
		return dataSourceId;
	}

	public void setDataSourceId(String dataSourceId) {
		this.dataSourceId = dataSourceId;
	}

	public String getDataSourceClassName() {
		return dataSourceClassName;
	}

	public void setDataSourceClassName(String dataSourceClassName) {
		this.dataSourceClassName = dataSourceClassName;
	}

	public DataSourceTypeType getDataSourceType() {
		return dataSourceType;
	}

	public void setDataSourceType(DataSourceTypeType dataSourceType) {
		this.dataSourceType = dataSourceType;
	}

	public List<String> getDataSourceTarget() {
		return dataSourceTarget;
	}

	public void setDataSourceTarget(List<String> dataSourceTarget) {
		this.dataSourceTarget = dataSourceTarget;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public boolean isSetDataSourceName() {
		return dataSourceName != null;
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	public boolean isSetServiceName() {
		return serviceName != null;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public boolean isSetNetworkProtocol() {
		return networkProtocol != null;
	}

	public String getNetworkProtocol() {
		return networkProtocol;
	}

	public void setNetworkProtocol(String networkProtocol) {
		this.networkProtocol = networkProtocol;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getPortNumber() {
		return portNumber;
	}

	public void setPortNumber(String portNumber) {
		this.portNumber = portNumber;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public boolean isSetPassword() {
		return password != null;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isSetDriverType() {
		return driverType != null;
	}

	public String getDriverType() {
		return driverType;
	}

	public void setDriverType(String driverType) {
		this.driverType = driverType;
	}

	public boolean isSetAutoCommit() {
		return autoCommit != null;
	}

	public Boolean isAutoCommit() {
		return autoCommit;
	}

	public void setAutoCommit(Boolean autoCommit) {
		this.autoCommit = autoCommit;
	}

	public boolean isSetActionOnConnectionLeak() {
		return actionOnConnectionLeak != null;
	}

	public ActionOnConnectionLeakType getActionOnConnectionLeak() {
		return actionOnConnectionLeak;
	}

	public long getDefaultStmtQueryTimeout() {
		return 0;
	}

	public boolean isSetStmtQueryTimeout() {
		return stmtQueryTimeout != null;
	}

	public Long getStmtQueryTimeout() {
		return stmtQueryTimeout;
	}

	public void setStmtQueryTimeout(Long stmtQueryTimeout) {
		this.stmtQueryTimeout = stmtQueryTimeout;
	}

	public List<TypePropertyType> getProperty() {
		return property;
	}

	public boolean isSetConnectionPool() {
		return connectionPool != null;
	}

	public DatabaseConnectionPoolType getConnectionPool() {
		return connectionPool;
	}

	public void setConnectionPool(DatabaseConnectionPoolType connectionPool) {
		this.connectionPool = connectionPool;
	}
}
