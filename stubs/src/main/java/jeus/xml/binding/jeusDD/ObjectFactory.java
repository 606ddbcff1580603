/*
 * Stand-in for the host application server: the factory of the descriptor binding objects.
 */
package jeus.xml.binding.jeusDD;

public class ObjectFactory {
	public ResourceType createResourceType() {
		return new ResourceType();
	}

	public DataSourceType createDataSourceType() {
		return new DataSourceType();
	}

	public DatabaseType createDatabaseType() {
		return new DatabaseType();
	}

	public DatabaseConnectionPoolType createDatabaseConnectionPoolType() {
		return new DatabaseConnectionPoolType();
	}

	public OldPoolingType createOldPoolingType() {
		return new OldPoolingType();
	}

	public WaitFreeConnectionType createWaitFreeConnectionType() {
		return new WaitFreeConnectionType();
	}

	public JdbcConnectionTraceType createJdbcConnectionTraceType() {
		return new JdbcConnectionTraceType();
	}

	public TypePropertyType createTypePropertyType() {
		return new TypePropertyType();
	}
}
