/*
 * Stand-in for the host application server: the JDBC resource service of a node.
 */
package jeus.server.service;

import java.util.Map;

public interface JDBCResourceServiceMBean {
	/** Changes the attributes of the running data source of the given id or export name. */
	void updateDataSource(String name, Map<String, Object> attributes) throws Exception;
}
