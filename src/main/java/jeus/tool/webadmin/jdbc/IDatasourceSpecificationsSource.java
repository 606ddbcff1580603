package jeus.tool.webadmin.jdbc;

/**
 * The state object DatasourceSpecificationsSource: the data source specifications the console
 * knows.
 */
public interface IDatasourceSpecificationsSource {
	/**
	 * After the first successful read, every call gives the same instance.
	 */
	IDatasourceSpecifications getDatasourceSpecifications();
}
