/*
 * Stand-in for the host application server: its JDBC resource service. At boot it binds each data
 * source of JEUSMain.xml that targets an engine container of the node (a data-source-target named
 * as the container's J2EEServer), registering one data source MBean each.
 */
package jeus.server;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

import jeus.server.service.JDBCResourceServiceMBean;
import jeus.xml.binding.jeusDD.ClusterDsType;
import jeus.xml.binding.jeusDD.DatabaseType;
import jeus.xml.binding.jeusDD.JeusSystemType;

public class JDBCResources implements JDBCResourceServiceMBean {
	/** The attributes of a running data source that updateDataSource may change. */
	static final List<String> ATTRIBUTES = Arrays.asList("AutoCommit", "ActionOnConnectionLeak",
			"StatementQueryTimeout", "CheckQuery", "CheckQueryClass", "CheckQueryPeriod", "CheckQueryRetrialCount",
			"CheckQueryTimeout", "DelegationDataSource", "DestroyPolicyOnCheckQuery", "KeepConnectionHandleOpen",
			"InitSql", "MaxUseCount", "NonValidationInterval", "StatementCachingSize", "StatementFetchSize",
			"UseSqlTrace", "MaxPoolSize", "MinPoolSize", "PoolPeriod", "PoolSizeStep", "EnableConnectionTrace",
			"EnableWait", "WaitTime");

	private final MBeanServer server;
	private final String node;

	JDBCResources(MBeanServer server, String node) {
		this.server = server;
		this.node = node;
	}

	static void boot(MBeanServer server, String node, JeusSystemType system) throws Exception {
		server.registerMBean(new StandardMBean(new JDBCResources(server, node), JDBCResourceServiceMBean.class),
				Host.name(node, "j2eeType", "JeusService", "jeusType", "JDBCResourceService", "name", node));
		if (system.getResource() == null || system.getResource().getDataSource() == null)
			return;
		for (DatabaseType db : system.getResource().getDataSource().getDatabase())
			bind(server, node, db.getDataSourceId() != null ? db.getDataSourceId() : db.getExportName(),
					db.getDataSourceTarget());
		for (ClusterDsType cds : system.getResource().getDataSource().getClusterDs())
			bind(server, node, cds.getDataSourceId() != null ? cds.getDataSourceId() : cds.getExportName(),
					cds.getDataSourceTarget());
	}

	private static void bind(MBeanServer server, String node, String name, List<String> targets) throws Exception {
		for (String target : targets) {
			if (server.isRegistered(Host.name(node, "j2eeType", "J2EEServer", "name", target))) {
				server.registerMBean(new DataSource(), dataSourceName(node, name));
				return;
			}
		}
	}

	static ObjectName dataSourceName(String node, String name) throws Exception {
		return Host.name(node, "j2eeType", "JeusService", "jeusType", "JDBCDataSourceService", "name", name,
				"JDBCResourceService", node);
	}

	/** Fails for a data source that does not run, or for an attribute it does not have. */
	public void updateDataSource(String name, Map<String, Object> attributes) throws Exception {
		for (String key : attributes.keySet()) {
			if (!ATTRIBUTES.contains(key))
				throw new AttributeNotFoundException(key);
		}
		ObjectName dataSource = dataSourceName(node, name);
		for (Map.Entry<String, Object> entry : attributes.entrySet())
			server.setAttribute(dataSource, new Attribute(entry.getKey(), entry.getValue()));
	}

	/** A running data source: its attributes, unset (null) until changed while it runs. */
	static class DataSource implements DynamicMBean {
		private final Map<String, Object> values = new HashMap<String, Object>();

		public Object getAttribute(String attribute) throws AttributeNotFoundException {
			if (!ATTRIBUTES.contains(attribute))
				throw new AttributeNotFoundException(attribute);
			return values.get(attribute);
		}

		public void setAttribute(Attribute attribute) throws AttributeNotFoundException {
			getAttribute(attribute.getName());
			values.put(attribute.getName(), attribute.getValue());
		}

		public AttributeList getAttributes(String[] attributes) {
			AttributeList list = new AttributeList();
			for (String attribute : attributes) {
				if (ATTRIBUTES.contains(attribute))
					list.add(new Attribute(attribute, values.get(attribute)));
			}
			return list;
		}

		public AttributeList setAttributes(AttributeList attributes) {
			AttributeList set = new AttributeList();
			for (Attribute attribute : attributes.asList()) {
				if (ATTRIBUTES.contains(attribute.getName())) {
					values.put(attribute.getName(), attribute.getValue());
					set.add(attribute);
				}
			}
			return set;
		}

		public Object invoke(String actionName, Object[] params, String[] signature) {
			throw new UnsupportedOperationException(actionName);
		}

		public MBeanInfo getMBeanInfo() {
			MBeanAttributeInfo[] infos = new MBeanAttributeInfo[ATTRIBUTES.size()];
			for (int i = 0; i < infos.length; i++)
				infos[i] = new MBeanAttributeInfo(ATTRIBUTES.get(i), "java.lang.String", ATTRIBUTES.get(i), true,
						true, false);
			return new MBeanInfo(DataSource.class.getName(), "data source", infos, null, null, null);
		}
	}
}
