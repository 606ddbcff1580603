/*
 * Edits one JDBC data source entry (a DatabaseType) inside the JAXB JeusSystemType configuration;
 * the entry is chosen by the "name" key of the page's ObjectName and cached by getDatabase for the
 * rest of the request. pageBeginRender moves legacy database fields into named properties before
 * the forms draw. onPropertiesOk and onPoolOk handle the two forms in the same order: stop on
 * field errors, push the edited values to the running JDBCResourceService MBean through update,
 * marshal the JAXB tree, then redirect to the overview page. pageDetached clears the cached entry,
 * the lazily created pool elements and the password algorithm so the next request starts from the
 * configuration again.
 */
package jeus.tool.webadmin.page.JeusServiceJDBCDataSourceService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.management.JMXUtility;
import jeus.security.util.Constants;
import jeus.security.util.EncryptionUtil;
import jeus.server.service.JDBCResourceServiceMBean;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.GeneralPropertySelectionModel;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.DataSourceType;
import jeus.xml.binding.jeusDD.DataSourceTypeType;
import jeus.xml.binding.jeusDD.DatabaseConnectionPoolType;
import jeus.xml.binding.jeusDD.DatabaseType;
import jeus.xml.binding.jeusDD.JdbcConnectionTraceType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.OldPoolingType;
import jeus.xml.binding.jeusDD.ResourceType;
import jeus.xml.binding.jeusDD.TypePropertyType;
import jeus.xml.binding.jeusDD.VendorType;
import jeus.xml.binding.jeusDD.WaitFreeConnectionType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.form.IPropertySelectionModel;
import org.apache.tapestry.form.StringPropertySelectionModel;

/**
 * 
 * JeusServiceJDBCDataSourceService 페이지들의 base class
 * 
 *
 */
public abstract class ConfigurationPage extends JAXBBasePage {
	/**
	 * Lazily resolved child elements of the entry, cached by getPooling, getConnectionPool and
	 * getWaitFreeConnection and cleared in pageDetached.
	 */
	private OldPoolingType pooling;
	private DatabaseConnectionPoolType connectionPool;
	private WaitFreeConnectionType waitFreeConnection;

	/**
	 * The matched entry, filled by the first getDatabase call of a request; the success messages
	 * read this field directly.
	 */
	private DatabaseType database;
	
	/**
	 * Built in finishLoad; the pool getters use it to create child elements that are missing from
	 * the entry.
	 */
	private ObjectFactory objFact;

	/**
	 * Set by getDatabase when no entry matches the ObjectName's name, so the page can tell that
	 * the data source is gone.
	 */
	private boolean isAlreadyRemoved;
	
	/**
	 * 설정 페이지에서 Password 에 대한 알고리즘
	 */
	private String algorithm;
	
	/**
	 * Outcome of a test run, exposed through isTested and isResult and reset to false after each
	 * request.
	 */
	private boolean tested;
	private boolean result;
	
	/**
	 * "plain" is both the default algorithm and the value that leaves the Password property
	 * unencoded on save.
	 */
	private static final String DEFAULT_ALGORITHM = "plain";

	/**
	 * Tapestry reuses page instances across requests, so per-request state is cleared here;
	 * otherwise a later request could edit a stale entry or reuse another request's algorithm.
	 */
	@Override
	public void pageDetached(PageEvent event) {
		super.pageDetached(event);
		database = null;
		
		pooling = null;
		connectionPool = null;
		waitFreeConnection = null;
		
		isAlreadyRemoved = false;
		
		algorithm = null;
		tested = false;
		result = false;
	}

	/**
	 * backward compatibility.
	 * dataSourceName, serviceName, networkProtocol, driverType 을 
	 * property 로 바꿔준다. 
	 */
	@Override
	public void pageBeginRender(PageEvent event) {
		super.pageBeginRender(event);
		// getDatabase can return null when no entry matches, which would throw on the first use of
		// db; every exception is swallowed so the page still renders.
		try {
			List<TypePropertyType> newProperties = new ArrayList<TypePropertyType>();
			/*
			 * database
			 * 	- dataSourceName
			 * 	- serviceName
			 * 	- networkProtocol
			 * 	- driverType 
			 */ 
			DatabaseType db = getDatabase();
			// Each legacy field that is set becomes a String property with the field's own name,
			// and the field is cleared so the value is written out only as a property.
			if (db.isSetDataSourceName()) {
				String value = db.getDataSourceName();
				TypePropertyType property = new TypePropertyType();
				property.setName("dataSourceName");
				property.setType("java.lang.String");				
				property.setValue(value);
				db.setDataSourceName(null);
				newProperties.add(property);
			}
			if (db.isSetServiceName()) {
				String value = db.getServiceName();
				TypePropertyType property = new TypePropertyType();
				property.setName("serviceName");
				property.setType("java.lang.String");
				property.setValue(value);
				db.setServiceName(null);
				newProperties.add(property);
			}
			if (db.isSetNetworkProtocol()) {
				String value = db.getNetworkProtocol();
				TypePropertyType property = new TypePropertyType();
				property.setName("networkProtocol");
				property.setType("java.lang.String");
				property.setValue(value);
				db.setNetworkProtocol(null);
				newProperties.add(property);
			}
			if (db.isSetDriverType()) {
				String value = db.getDriverType();
				TypePropertyType property = new TypePropertyType();
				property.setName("driverType");
				/* DB2 의 driverType 은 Integer type 으로 설정 */
				if(db.getVendor() == VendorType.DB_2) {
					property.setType("java.lang.Integer");
				}
				else {
					property.setType("java.lang.String");
				}
				property.setValue(value);
				db.setDriverType(null);
				newProperties.add(property);
			}
			// Merges the converted values into the entry's property list: an existing property
			// with the same name is removed and the new one appended, so a name is never
			// duplicated.
			List<TypePropertyType> properties = db.getProperty();
			for (TypePropertyType property : newProperties) {
				for (TypePropertyType old : properties) {
					if (old.getName().equals(property.getName())) {
						// The break right after remove leaves the inner for-each before its
						// iterator runs again, which would otherwise throw
						// ConcurrentModificationException.
						properties.remove(old);
						break;
					}
				}
				properties.add(property);
			}
		} catch (Exception e) {
			/* Ignore */
		}
	}

	@Override
	public void finishLoad() {
		// The factory exists only once the page has loaded; the pool getters depend on it.
		objFact = new ObjectFactory();
	}

	/**
	 * 속성 설정을 MBean에 세팅한다.
	 * 
	 * @param cycle
	 */
	public void onPropertiesOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("propertiesForm");
		// With field errors the method returns before anything is changed, so the form re-renders
		// with its messages.
		if (form.hasFieldErrors())
			return;

		try {
			DatabaseType db = getDatabase();	
			if (db.getDataSourceType() == DataSourceTypeType.DATA_SOURCE) {
				// A plain DATA_SOURCE type drops any connection-pool element, so none is
				// marshalled.
				db.setConnectionPool(null); // DataSource는 Connection Pool사용 안함.
			}
			// The Password property is stored encoded with the chosen algorithm, unless it is plain.
			if (algorithm != null && !algorithm.equals(DEFAULT_ALGORITHM))
				encryption(db.getProperty(), algorithm);
			
			// The MBean update runs before marshalling; if it throws, the catch below reports the
			// error on the form and the XML is not written.
			updatePropertiesWithMBean(db);
			
			super.marshallJaxbInstance(cycle);

			Explosive explosive = new Explosive();
			// The message names the entry by dataSourceId, or by exportName when no id is set.
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.update.success",
			(database.getDataSourceId() != null) ? database.getDataSourceId() : database.getExportName()));
			// Tapestry redirects by throwing RedirectException; the catch below rethrows it, and
			// LockException too, so only other failures reach form.setFail.
			Dynamite.redirect(cycle, explosive, "JeusServiceJDBCDataSourceService_Overview", getObjectName().getCanonicalName());
		} catch(LockException e) {
			throw e;
		} catch(RedirectException re) {
			throw re;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Sends the three runtime-changeable properties as strings. Unset AutoCommit and
	 * ActionOnConnectionLeak send "", while an unset statement query timeout sends the schema
	 * default.
	 */
	private void updatePropertiesWithMBean(DatabaseType db) throws Exception {
		Map<String, Object> properties = new HashMap<String, Object>();
		
		/* autoCommit */
		properties.put("AutoCommit", db.isSetAutoCommit() ? db.isAutoCommit().toString() : "");
		/* actionOnConnectionLeak */
		properties.put("ActionOnConnectionLeak", db.isSetActionOnConnectionLeak() ? db.getActionOnConnectionLeak().value() : "");
		/* stmtQueryTimeout */
		properties.put("StatementQueryTimeout", db.isSetStmtQueryTimeout() ? db.getStmtQueryTimeout().toString() : String.valueOf(db.getDefaultStmtQueryTimeout()));
		
		update(properties);
	}
	
	/**
	 * Sends every pool setting as a string. Unset strings send ""; unset numbers and booleans send
	 * their schema default, e.g. an unset MaxUseCount sends
	 * String.valueOf(cp.getDefaultMaxUseCount()).
	 */
	private void updatePoolWithMBean(DatabaseType db) throws Exception {
		DatabaseConnectionPoolType cp = db.getConnectionPool();
		Map<String, Object> properties = new HashMap<String, Object>();
		
		/* checkQuery */
		properties.put("CheckQuery", cp.isSetCheckQuery() ? cp.getCheckQuery() : "");
		/* checkQueryClass */
		properties.put("CheckQueryClass", cp.isSetCheckQueryClass() ? cp.getCheckQueryClass() : "");
		/* checkQueryPeriod */
		properties.put("CheckQueryPeriod", String.valueOf(cp.isSetCheckQueryPeriod() ? cp.getCheckQueryPeriod().longValue() : cp.getDefaultCheckQueryPeriod()));
		/* checkQueryRetrialCount */
		properties.put("CheckQueryRetrialCount", String.valueOf(cp.isSetCheckQueryRetrialCount() ? cp.getCheckQueryRetrialCount().intValue() : cp.getDefaultCheckQueryRetrialCount()));
		/* checkQueryTimeout */
		properties.put("CheckQueryTimeout", String.valueOf(cp.isSetCheckQueryTimeout() ? cp.getCheckQueryTimeout().longValue() : cp.getDefaultCheckQueryTimeout()));

		/* delegationDataSource */
		properties.put("DelegationDataSource", cp.isSetDelegationDatasource() ? cp.getDelegationDatasource() : "");
		/* destroyPolicyOnCheckQuery */
		properties.put("DestroyPolicyOnCheckQuery", cp.isSetDestroyPolicyOnCheckQuery() ? cp.getDestroyPolicyOnCheckQuery().value() : cp.getDefaultDestroyPolicyOnCheckQuery().value());
		/* keepConnectionHandleOpen */
		properties.put("KeepConnectionHandleOpen", String.valueOf(cp.isSetKeepConnectionHandleOpen() ? cp.isKeepConnectionHandleOpen().booleanValue() : cp.getDefaultKeepConnectionHandleOpen()));
		/* initSql */
		properties.put("InitSql", String.valueOf(cp.isSetInitSql() ? cp.getInitSql() : ""));
		/* maxUseCount */
		properties.put("MaxUseCount", String.valueOf(cp.isSetMaxUseCount() ? cp.getMaxUseCount().intValue() : cp.getDefaultMaxUseCount()));
		/* nonValidationInterval */
		properties.put("NonValidationInterval", String.valueOf(cp.isSetNonValidationInterval() ? cp.getNonValidationInterval().longValue() : cp.getDefaultNonValidationInterval()));
		/* stmtCachingSize */
		properties.put("StatementCachingSize", String.valueOf(cp.isSetStmtCachingSize() ? cp.getStmtCachingSize().intValue() : cp.getDefaultStmtCachingSize()));
		/* stmtFetchSize */
		properties.put("StatementFetchSize", String.valueOf(cp.isSetStmtFetchSize() ? cp.getStmtFetchSize().intValue() : cp.getDefaultStmtFetchSize()));
		/* useSqlTrace */
		properties.put("UseSqlTrace", String.valueOf(cp.isSetUseSqlTrace() ? cp.isUseSqlTrace().booleanValue() : cp.getDefaultUseSqlTrace()));

		// Pooling, connection trace and wait-free connection are read here without null checks;
		// the page getters create and attach them when they are missing.
		OldPoolingType pool = cp.getPooling();
		/* max */
		properties.put("MaxPoolSize", String.valueOf(pool.isSetMax() ? pool.getMax().intValue() : pool.getDefaultMax()));
		/* min */
		properties.put("MinPoolSize", String.valueOf(pool.isSetMin() ? pool.getMin().intValue() : pool.getDefaultMin()));
		/* period */
		properties.put("PoolPeriod", String.valueOf(pool.isSetPeriod() ? pool.getPeriod().longValue() : pool.getDefaultPeriod()));
		/* step */
		properties.put("PoolSizeStep", String.valueOf(pool.isSetStep() ? pool.getStep().intValue() : pool.getDefaultStep()));
		
		JdbcConnectionTraceType ct = cp.getConnectionTrace();
		/* enabled */
		properties.put("EnableConnectionTrace", String.valueOf(ct.isSetEnabled() ? ct.isEnabled().booleanValue() : ct.getDefaultEnabled()));
		
		WaitFreeConnectionType wfc = cp.getWaitFreeConnection();
		/* enabledWait */
		properties.put("EnableWait", String.valueOf(wfc.isSetEnableWait() ? wfc.isEnableWait().booleanValue() : wfc.getDefaultEnableWait()));
		/* waitTime */
		properties.put("WaitTime", String.valueOf(wfc.isSetWaitTime() ? wfc.getWaitTime().longValue() : wfc.getDefaultWaitTime()));
		
		update(properties);
	}
	
	/**
	 * Pushes a property map to the JDBCResourceService that owns this data source. For an
	 * ObjectName in the "XML" domain nothing is sent and only the marshalled XML changes.
	 */
	private void update(Map<String, Object> properties) throws Exception {
		ObjectName objName = getObjectName();
		String domain =objName.getDomain();
		if ("XML".equalsIgnoreCase(domain))
			return;
			
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		// The data source is identified to the service by the "name" key of the page's ObjectName.
		String exportName = objName.getKeyProperty("name");
		// The service's ObjectName is built in the same domain, copying the JMXManager and
		// JeusManager keys and taking its name from the data source's JDBCResourceService key.
		Hashtable<String, String> table = new Hashtable<String, String>();
		table.put("j2eeType","JeusService");
		table.put("jeusType","JDBCResourceService");
		table.put("JMXManager", objName.getKeyProperty("JMXManager"));
		table.put("JeusManager",objName.getKeyProperty("JeusManager"));
		table.put("name", objName.getKeyProperty("JDBCResourceService"));
		ObjectName jrsObjName = new ObjectName(objName.getDomain(), table);
		JDBCResourceServiceMBean jdbcResourceService = (JDBCResourceServiceMBean) JMXUtility.getProxy(msFacade, jrsObjName, JDBCResourceServiceMBean.class, false);
		jdbcResourceService.updateDataSource(exportName, properties);
	}

	public void onPoolOk(IRequestCycle cycle) {		
		JEUSForm2 form = (JEUSForm2) getComponent("poolForm");
		if (form.hasFieldErrors())
			return;

		try {
			/*
			 *  get a connection pool property
			 */
			DatabaseType database = getDatabase();
			if (database.isSetConnectionPool()) {
				OldPoolingType pool = getConnectionPool().getPooling();
				// fillDefault runs only when the entry already has a pool element.
				pool.fillDefault();
			}

			updatePoolWithMBean(database);
			
			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(
				WebUtils.getMessage(
					cycle,
					"common.message.update.success",
					(database.getDataSourceId() != null) ? database.getDataSourceId() : database.getExportName()));
			Dynamite.redirect(cycle, explosive, "JeusServiceJDBCDataSourceService_Overview", getObjectName().getCanonicalName());
		} catch(LockException e) {
			throw e;
		} catch(RedirectException re) {
			throw re;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * A missing pool is created empty and attached to the entry at once, so values the form binds
	 * into it end up in the JAXB tree and get marshalled.
	 */
	public DatabaseConnectionPoolType getConnectionPool() throws Exception {
		if (connectionPool == null) {
			DatabaseType database = getDatabase();
			if (!database.isSetConnectionPool()) {
				connectionPool = objFact.createDatabaseConnectionPoolType();
				database.setConnectionPool(connectionPool);
			} else {
				connectionPool = database.getConnectionPool();
			}
		}

		return connectionPool;
	}
	
	/**
	 * Unlike the other child getters this one does not cache; it creates and attaches a trace
	 * element only when the pool has none.
	 */
	public JdbcConnectionTraceType getConnectionTrace() throws Exception {
		DatabaseConnectionPoolType cp = getConnectionPool();

		JdbcConnectionTraceType ct = cp.getConnectionTrace();
		if (ct == null) {
			ct = objFact.createJdbcConnectionTraceType();
			cp.setConnectionTrace(ct);
		}
		return ct;
	}

	public WaitFreeConnectionType getWaitFreeConnection() throws Exception {
		if (waitFreeConnection == null) {
			DatabaseConnectionPoolType cp = getConnectionPool();
			if (!cp.isSetWaitFreeConnection()) {
				waitFreeConnection = objFact.createWaitFreeConnectionType();
				cp.setWaitFreeConnection(waitFreeConnection);
			} else {
				waitFreeConnection = cp.getWaitFreeConnection();
			}
		}

		return waitFreeConnection;
	}

	/**
	 * Same lazy pattern as getConnectionPool: reuse the pool's element, or create one and attach
	 * it so the edits are kept.
	 */
	public OldPoolingType getPooling() throws Exception {
		if (pooling == null) {
			DatabaseConnectionPoolType cp = getConnectionPool();
			if (!cp.isSetPooling()) {
				pooling = objFact.createOldPoolingType();
				cp.setPooling(pooling);
			} else {
				pooling = cp.getPooling();
			}
		}

		return pooling;
	}
	
	/**
	 * jdbc 속성값 암호화
	 */
	public void encryption(List propList, String cipherAlgorithm)
	{
		// Every property whose name equals "Password", ignoring case, gets its value replaced by
		// EncryptionUtil.encode with the chosen algorithm.
		Iterator iprop = propList.iterator();
		while(iprop.hasNext())
		{
			TypePropertyType prop;
			prop = (TypePropertyType) iprop.next();
		
			if(prop.getName().equalsIgnoreCase("Password")){
				String password = null;
				try {
					password = EncryptionUtil.encode(cipherAlgorithm, prop.getValue());
				} catch (Exception e) {
					e.printStackTrace();
				}
				prop.setValue(password);
			}
		}
	}

	/**
	 * Options for the delegation data source: "" first for none, then every other entry that is
	 * not an XA data source, each labelled by its dataSourceId or, without one, its exportName.
	 */
	public IPropertySelectionModel getDelegationDatasourceModel() throws Exception {
		JeusSystemType js = (JeusSystemType) getJaxbInstance();
		ResourceType resource = js.getResource();
		if (resource == null) {
			return new StringPropertySelectionModel(new String[] { "" });
		}
		
		DataSourceType datasource = resource.getDataSource();
		if(datasource == null) {
			return new StringPropertySelectionModel(new String[] { "" });
		}
		
		DatabaseType myDb = getDatabase();
		List<DatabaseType> dbList = datasource.getDatabase();
		List<String> options = new ArrayList<String>();
		options.add("");
		// The key joins the id and export name; an entry without an id gives e.g. "null:jdbc/a",
		// which still tells apart entries that share an export name.
		String currentKey = myDb.getDataSourceId() + ":" + myDb.getExportName();
		Iterator<DatabaseType> iter = dbList.iterator();
		while(iter.hasNext()) {
			DatabaseType database = iter.next();
			String key = database.getDataSourceId() + ":" + database.getExportName();
			if (key.equals(currentKey))
				continue;
			else if(database.getDataSourceType().compareTo(DataSourceTypeType.XA_DATA_SOURCE) == 0)
				continue;

			if (database.isSetDataSourceId()) {
				options.add(database.getDataSourceId());
			} else {
				options.add(database.getExportName());
			}
		}

		return new GeneralPropertySelectionModel(options);
	}

	/**
	 * Same list shape as the delegation data source model, but only Oracle, Sybase and Tibero
	 * entries are offered, and XA entries are not excluded.
	 */
	public IPropertySelectionModel getDelegationDbaModel() throws Exception {
		JeusSystemType js = (JeusSystemType) getJaxbInstance();
		ResourceType resource = js.getResource();
		if (resource == null) {
			return new StringPropertySelectionModel(new String[] { "" });
		}

		DataSourceType datasource = resource.getDataSource();
		if (datasource == null) {
			return new StringPropertySelectionModel(new String[] { "" });
		}
		
		List dbList = datasource.getDatabase();
		List<String> options = new ArrayList<String>();
		options.add("");
		DatabaseType myDb = getDatabase();
		String currentKey = myDb.getDataSourceId() + ":" + myDb.getExportName();
		Iterator iter = dbList.iterator();
		while(iter.hasNext()) {
			DatabaseType database = (DatabaseType) iter.next();
			String key = database.getDataSourceId() + ":" + database.getExportName();
			if (key.equals(currentKey))
				continue;
			if (database.getVendor().equals(VendorType.ORACLE) || database.getVendor().equals(VendorType.SYBASE) || database.getVendor().equals(VendorType.TIBERO)) {
				if (database.isSetDataSourceId()) {
					options.add(database.getDataSourceId());
				} else {
					options.add(database.getExportName());
				}
			}
		}

		return new GeneralPropertySelectionModel(options);
	}
	
	/**
	 * Returns the cached entry if present. It returns null without setting isAlreadyRemoved when
	 * the resource or data source section is absent, and null with it set when nothing matches.
	 */
	public DatabaseType getDatabase() throws Exception {
		if (database != null)
			return database;
		
		JeusSystemType jeusSystem = (JeusSystemType)getJaxbInstance();
		ResourceType resource = jeusSystem.getResource();
		if (resource == null)
			return null;
		
		DataSourceType datasource = resource.getDataSource();
		if(datasource == null)
			return null;
		
		List dsList = datasource.getDatabase();
		Iterator ids = dsList.iterator();
		String dataSourceId = getObjectName().getKeyProperty("name");
		while (ids.hasNext()) {
			DatabaseType db = (DatabaseType) ids.next();
			// A name matches an entry's dataSourceId, or, for an entry with no id, its exportName;
			// e.g. name "jdbc/x" selects an id-less entry exported as "jdbc/x".
			if (dataSourceId.equals(db.getDataSourceId()) || (db.getDataSourceId() == null && dataSourceId.equals(db.getExportName()))) {
				database = db;
				break;
			}
		}
		
		if (database == null) {
			isAlreadyRemoved = true;
			return null;
		} else {
			// The algorithm is derived only on this first lookup, so a value chosen on the form is
			// not overwritten by later getDatabase calls in the same request.
			setAlgorithms(database);
		}
		
		return database;
	}
	
	/**
	 * When the entry has no password, algorithm keeps its current value, which is null after
	 * pageDetached.
	 */
	private void setAlgorithms(DatabaseType database) {
		if (database.isSetPassword()) {
			String algorithm = DEFAULT_ALGORITHM;
			String pwd = database.getPassword();
			// A stored password of the form "{alg}value" gives its algorithm from the text between
			// the first character and the first "}". For example "{DES}abc" gives "DES". Without a
			// leading "{" or a "}" past it, the algorithm stays "plain".
			int idx = pwd.indexOf("}");
			// A stored password of the form "{alg}value" gives its algorithm from the text between
			// the first character and the first "}", e.g. "{DES}abc" gives "DES"; otherwise it
			// stays "plain".
			if (pwd.startsWith("{") && idx > 0) {
				algorithm = pwd.substring(1, idx); 
			}
			this.algorithm = algorithm;
		}
	}
	
	/**
	 * 알고리즘 이름 가져오기
	 * @return
	 */
	public IPropertySelectionModel getJdbcAlgorithmModel()
	{
		// "plain" is always first, followed by the supported algorithms in their own order minus
		// "SHA".
		Vector<String> data = new Vector<String>(); 
		String[] algorithms = Constants.DEFAULT_SUPPORT_ALGORITHM_VALUES;
		data.add(0, DEFAULT_ALGORITHM);
		
		for (int i = 0; i < algorithms.length; i++) {
			if (algorithms[i].equals("SHA")) {
				continue;
			}
			data.add(algorithms[i]);
		}
		
		return new StringPropertySelectionModel(JMXUtility.getAsStringArray(data));
	}
	
	public boolean isAlreadyRemoved() {
		return isAlreadyRemoved;
	}
	
	/**
	 * Password 저장 알고리즘을 설정한다. null 이면 plain.
	 * @param algorithm
	 */
	public void setPasswordAlgorithm(String algorithm) {
		// A null choice is stored as "plain", which onPropertiesOk treats as no encoding.
		if (algorithm != null) {
			this.algorithm = algorithm;
		} else {
			this.algorithm = DEFAULT_ALGORITHM;
		}
	}

	/**
	 * Password 저장 선택된 알고리즘을 가져온다.
	 * @return
	 */
	public String getPasswordAlgorithm() {
		return algorithm;
	}
	
	/**
	 * @return true, false
	 */
	public boolean isTested() {
		return tested;
	}

	/**
	 * test 실행 후 결과값
	 * @return
	 */
	public boolean isResult() {
		return result;
	}
	
	/** AutoCommit **/
	public String getAutoCommit() throws Exception {
		// Three states for the form: "" when unset, otherwise "true" or "false".
		DatabaseType ds =  getDatabase();
		if(ds.isSetAutoCommit()) {
			return ds.isAutoCommit().toString();
		}	
		
		return "";
	}
	
	public void setAutoCommit(String ac) throws Exception {
		DatabaseType ds =  getDatabase();
		
		// "" clears the setting; any other string goes through Boolean.valueOf, so only "true" in
		// any case becomes true.
		if(ac.equals("")) { 
			ds.setAutoCommit(null);
		}	
		else {
			ds.setAutoCommit(Boolean.valueOf(ac));
		}
	}
	
	/**
	 * The whole configuration root that this page edits and marshals.
	 */
	public JeusSystemType getJeusSystem() throws Exception
	{
		return (JeusSystemType) getJaxbInstance();
	}
}
