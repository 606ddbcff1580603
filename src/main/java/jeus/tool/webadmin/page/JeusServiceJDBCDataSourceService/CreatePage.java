/*
 * Runs a three-step wizard that builds a new JDBC database entry and adds it to the JeusSystemType
 * configuration tree. In step 0 the user picks a DBMS and a datasource specification, and
 * onDatasourceNext builds a DatabaseType seeded from that specification. Step 1 edits its
 * properties and step 2 its pool settings, after which onCreateOk attaches the entry, encodes
 * passwords, marshals the tree and redirects to the overview. The database, the selections and the
 * algorithm choices persist in the session across requests. The pool-node caches and activeStep
 * are reset in pageDetached, and pageBeginRender hands activeStep to the wizard panel.
 */
package jeus.tool.webadmin.page.JeusServiceJDBCDataSourceService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBException;

import jeus.management.JMXUtility;
import jeus.security.util.Constants;
import jeus.security.util.EncryptionUtil;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.GeneralPropertySelectionModel;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.component.WizardTabPanel2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.jdbc.IDatasourceSpecification;
import jeus.tool.webadmin.jdbc.IDatasourceSpecifications;
import jeus.tool.webadmin.jdbc.IDatasourceSpecificationsSource;
import jeus.tool.webadmin.jdbc.PropertySpecification;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.JAXBUtils;
import jeus.tool.webadmin.util.OgnlUtils;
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
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.form.IPropertySelectionModel;
import org.apache.tapestry.form.StringPropertySelectionModel;

public abstract class CreatePage extends JAXBBasePage {
	/**
	 * Step that the listeners choose during this request; -1 means none was chosen, and
	 * pageBeginRender passes the value to the panel as it is.
	 */
	private int activeStep = -1;
	/**
	 * Built in finishLoad and used for every JAXB node this page creates.
	 */
	private ObjectFactory objFact;
	/**
	 * These three caches point into the tree under getDatabase() and are filled lazily by their
	 * getters.
	 */
	private OldPoolingType pooling;
	private DatabaseConnectionPoolType connectionPool;
	private WaitFreeConnectionType waitFreeConnection;

	@Override
	public void pageDetached(PageEvent event) {
		super.pageDetached(event);
		// The page instance is reused while the persisted database can be replaced by
		// onDatasourceNext or cleanSession, so stale caches would keep editing the old tree.
		pooling = null;
		connectionPool = null;
		waitFreeConnection = null;
		activeStep = -1;
	}

	@Override
	public void finishLoad() {
		objFact = new ObjectFactory();
	}

	@Override
	public void pageBeginRender(PageEvent event) {
		super.pageBeginRender(event);
		WizardTabPanel2 panel = (WizardTabPanel2) getComponent("wizTabPanel");
		panel.setActiveStep(activeStep);
	}

	@Override
	protected void registerPageInfo(Object[] pageInfo) {
	}

	@Override
	public Object[] getPageInfo() {
		return getVisit().getPageInfo();
	}

	@Override
	public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
		super.activateExternalPage(parameters, cycle);

		// parameters[1].equals("New") ---> Create New
		if (parameters != null && parameters.length == 2 && parameters[1].equals("New")) {
			this.setSelectedDbms(null);
			this.setSelectedDatasource(null);
			WizardTabPanel2 panel = (WizardTabPanel2) getComponent("wizTabPanel");
			panel.setMaxStep(0);
			activeStep = 0;
		}
	}

	public JeusSystemType getJeusSystem() throws Exception {
		return (JeusSystemType) getJaxbInstance();
	}

	/**
	 * Lazily creates and attaches the pool node so the templates never read null; getDatabase()
	 * must already be set, which only onDatasourceNext does.
	 */
	public DatabaseConnectionPoolType getConnectionPool() throws JAXBException {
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
	 * Not cached, unlike its siblings: on every read it checks the pool and creates the trace node
	 * only if it is missing.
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

	public WaitFreeConnectionType getWaitFreeConnection() throws JAXBException {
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

	public OldPoolingType getPooling() throws JAXBException {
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
	 * Lists a blank option, then every non-XA database by its id, falling back to the export name;
	 * e.g. XA "a", id "b", and no id with export "jdbc/c" give ["", "b", "jdbc/c"].
	 */
	public IPropertySelectionModel getDelegationDatasourceModel() throws Exception {
		JeusSystemType js = getJeusSystem();
		ResourceType resource = js.getResource();
		if (resource == null) {
			return new StringPropertySelectionModel(new String[] { "" });
		}

		DataSourceType datasource = resource.getDataSource();
		if (datasource == null) {
			return new StringPropertySelectionModel(new String[] { "" });
		}
		List<DatabaseType> dbList = datasource.getDatabase();
		List<String> options = new ArrayList<String>();
		options.add("");

		DatabaseType database;
		for (Iterator<DatabaseType> iter = dbList.iterator(); iter.hasNext();) {
			database = iter.next();
			if (database.getDataSourceType().compareTo(DataSourceTypeType.XA_DATA_SOURCE) == 0) {
				continue;
			}

			if (database.isSetDataSourceId()) {
				options.add(database.getDataSourceId());
			} else {
				options.add(database.getExportName());
			}
		}
		return new GeneralPropertySelectionModel(options);
	}

	/**
	 * Same shape as the delegation datasource list, but keeps only Oracle, Sybase and Tibero
	 * databases, whatever their datasource type.
	 */
	public IPropertySelectionModel getDelegationDbaModel() throws Exception {
		JeusSystemType js = getJeusSystem();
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

		DatabaseType database;
		for (Iterator iter = dbList.iterator(); iter.hasNext();) {
			database = (DatabaseType) iter.next();
			if (database.getVendor().equals(VendorType.ORACLE) || database.getVendor().equals(VendorType.SYBASE)
					|| database.getVendor().equals(VendorType.TIBERO)) {
				if (database.isSetDataSourceId()) {
					options.add(database.getDataSourceId());
				} else {
					options.add(database.getExportName());
				}
			}
		}
		return new GeneralPropertySelectionModel(options);
	}

	public IPropertySelectionModel getDbmsModel() {
		IDatasourceSpecifications specs = this.getDatasourceSpecifications();
		GeneralPropertySelectionModel model = new GeneralPropertySelectionModel();
		String[] dbmses = specs.getDbmsList();
		for (int i = 0; i < dbmses.length; i++)
			model.addOption(dbmses[i], dbmses[i]);
		return model;
	}

	/**
	 * Replaces the value of each property named Password (in any case) with its encoded form; if
	 * encoding throws, the trace is printed and the value is set to null.
	 */
	public void encryption(List propList, String cipherAlgorithm) {
		Iterator iprop = propList.iterator();
		while (iprop.hasNext()) {
			TypePropertyType prop = (TypePropertyType) iprop.next();
			if (prop.getName().equalsIgnoreCase("Password") == true) {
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

	public IPropertySelectionModel getDatasourceModel() {
		IDatasourceSpecifications specs = this.getDatasourceSpecifications();
		String dbms = this.getSelectedDbms();
		// With no DBMS chosen yet, falls back to the first one in the list, the same one that
		// getDbmsModel shows first.
		if (dbms == null) {
			String[] dbmses = specs.getDbmsList();
			if (dbmses == null || dbmses.length <= 0) {
				return new StringPropertySelectionModel(new String[] { "" });
			} else {
				dbms = dbmses[0];
			}
		}

		List datasources = specs.getSpecificationsByDbms(dbms);
		Iterator ids = datasources.iterator();
		GeneralPropertySelectionModel model = new GeneralPropertySelectionModel();
		while (ids.hasNext()) {
			IDatasourceSpecification spec = (IDatasourceSpecification) ids.next();
			// Shows the label but submits the id, which is what getSpecification later looks up.
			model.addOption(spec.getLabel(), spec.getId());
		}
		return model;
	}

	public IDatasourceSpecification getDatasourceSpecification() {
		IDatasourceSpecifications specs = this.getDatasourceSpecifications();
		return specs.getSpecification(this.getSelectedDatasource());
	}

	/**
	 * Both checks need a selected datasource with a known specification, because spec is
	 * dereferenced without a null check.
	 */
	public boolean isRequired(String elementName) {
		IDatasourceSpecification spec = this.getDatasourceSpecification();
		PropertySpecification prop = spec.getPropertySpecification(elementName);
		if (prop != null && prop.isRequired() == true)
			return true;
		return false;
	}

	public boolean isFixed(String elementName) {
		IDatasourceSpecification spec = this.getDatasourceSpecification();
		PropertySpecification prop = spec.getPropertySpecification(elementName);
		// An element the specification does not list counts as fixed, so only listed, non-fixed
		// elements are editable.
		if (prop == null)
			return true;
		if (prop.isFixed() == false)
			return false;
		return true;
	}

	public void onDatasourceNext(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) this.getComponent("datasourceForm");
		String name, constraintValue;
		String[] names;

		try {
			// With nothing selected, the message is shown and the step stays at 0.
			if (this.getSelectedDatasource() == null) {
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "dsc.datasource.no.datasource.message"));
				Dynamite.lay(cycle, explosive);
				return;
			}

			IDatasourceSpecifications specs = this.getDatasourceSpecifications();
			IDatasourceSpecification spec = specs.getSpecification(this.getSelectedDatasource());

			// An unknown id returns silently and also leaves the step at 0.
			if (spec == null)
				return;

			DatabaseType database = objFact.createDatabaseType();
			database.setVendor(VendorType.fromValue(spec.getVendor()));

			names = spec.getPropertyNames();
			for (int i = 0; i < names.length; i++) {
				name = names[i];

				// Default Value
				PropertySpecification prop = spec.getPropertySpecification(name);

				constraintValue = prop.getConstraintValue();

				// Only properties that carry a constraint value seed the new database.
				if (constraintValue != null) {
					// Regular properties are written onto DatabaseType bean fields through OGNL,
					// while additional ones become generic property entries.
					if (prop.isAdditional() == false) {
						String javaName = JAXBUtils.convert(name, true);
						char first = javaName.charAt(0);
						// Lowers the first letter only when the conversion changed it; e.g. a
						// result of "DataSourceType" for a name beginning with 'd' becomes
						// "dataSourceType".
						if (name.charAt(0) != first) {
							String rest = javaName.substring(1);
							char lowerFirst = Character.toLowerCase(first);
							javaName = lowerFirst + rest;
						}
						if (constraintValue == null || constraintValue.trim().length() == 0) {
							// nothing to do
						} else if (javaName.equals("dataSourceType")) {
							OgnlUtils.set(javaName, database, DataSourceTypeType.fromValue(constraintValue));
						} else {
							OgnlUtils.set(javaName, database, constraintValue);
						}
					} else {
						TypePropertyType property = objFact.createTypePropertyType();
						property.setName(prop.getName());
						property.setType(prop.getType());
						property.setValue(constraintValue);
						database.getProperty().add(property);
					}
				}

			}

			// These four values move from dedicated elements into generic property entries, and
			// each field is cleared so that it is not stored in both places.
			List<TypePropertyType> newProperties = new ArrayList<TypePropertyType>();
			if (database.isSetDataSourceName()) {
				String value = database.getDataSourceName();
				TypePropertyType property = new TypePropertyType();
				property.setName("dataSourceName");
				property.setType("java.lang.String");
				property.setValue(value);
				database.setDataSourceName(null);
				newProperties.add(property);
			}

			if (database.isSetServiceName()) {
				String value = database.getServiceName();
				TypePropertyType property = new TypePropertyType();
				property.setName("serviceName");
				property.setType("java.lang.String");
				property.setValue(value);
				database.setServiceName(null);
				newProperties.add(property);
			}
			
			if (database.isSetNetworkProtocol()) {
				String value = database.getNetworkProtocol();
				TypePropertyType property = new TypePropertyType();
				property.setName("networkProtocol");
				property.setType("java.lang.String");
				property.setValue(value);
				database.setNetworkProtocol(null);
				newProperties.add(property);
			}
			
			if (database.isSetDriverType()) {
				String value = database.getDriverType();
				TypePropertyType property = new TypePropertyType();
				property.setName("driverType");
				// DB2 gets an Integer-typed driverType, and every other vendor a String.
				if (database.getVendor() == VendorType.DB_2) {
					property.setType("java.lang.Integer");
				} else {
					property.setType("java.lang.String");
				}
				property.setValue(value);
				database.setDriverType(null);
				newProperties.add(property);
			}

			List<TypePropertyType> properties = database.getProperty();

			// Each moved value replaces the first same-named entry left by the additional-property
			// loop; the break right after remove keeps the inner iteration from continuing over
			// the changed list.
			for (TypePropertyType property : newProperties) {
				for (TypePropertyType old : properties) {
					if (old.getName().equals(property.getName())) {
						properties.remove(old);
						break;
					}
				}
				properties.add(property);
			}

			// assign database object into page object
			this.setDatabase(database);
		} catch (Exception e) {
			form.setFail(e);
			return;
		}

		// Reached only when building succeeded.
		activeStep = 1;
	}

	public void onPropertiesPrevious(IRequestCycle cycle) {
		activeStep = 0;
	}

	public void onPropertiesNext(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) this.getComponent("propertiesForm");
		if (form.hasFieldErrors())
			return;

		DatabaseType database = this.getDatabase();
		String desc = database.getDescription();
		// A blank description becomes null, so JAXB leaves the element out instead of writing an
		// empty one.
		if (desc != null && desc.trim().length() == 0)
			database.setDescription(null);
		activeStep = 2;
	}

	public void onPoolPrevious(IRequestCycle cycle) {
		decodePassword();
		activeStep = 1;
	}

	public void onCreateOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) this.getComponent("poolForm");
		if (form.hasFieldErrors())
			return;
		try {
			JeusSystemType jeusSystem = getJeusSystem();
			ResourceType resource = jeusSystem.getResource();
			// Creates the resource and data-source sections when the configuration has none yet.
			if (resource == null) {
				resource = objFact.createResourceType();
				jeusSystem.setResource(resource);
			}

			DataSourceType datasource = resource.getDataSource();
			if (datasource == null) {
				datasource = objFact.createDataSourceType();
				resource.setDataSource(datasource);
			}

			DatabaseType database = this.getDatabase();
			if (database.isSetConnectionPool()) {
				OldPoolingType pool = getConnectionPool().getPooling();
				pool.fillDefault();
			}

			// A plain DATA_SOURCE keeps no pool at all, so the step-2 pool settings are dropped
			// for this type.
			if (database.getDataSourceType().equals(DataSourceTypeType.DATA_SOURCE)) {
				database.setConnectionPool(null);
			}

			// Unless plain, the chosen algorithm encodes the Password property, as the configuration
			// page does, and the required one the password, which only this page does.
			String algorithm = getPasswordAlgorithm();
			if (algorithm != null && !algorithm.equals("plain"))
				encryption(database.getProperty(), algorithm);
			algorithm = getRequiredPasswordAlgorithm();
			if (database.isSetPassword() && algorithm != null && !algorithm.equals("plain"))
				database.setPassword(EncryptionUtil.encode(algorithm, database.getPassword()));

			// The entry is added to the live tree before marshalling writes it out.
			datasource.getDatabase().add(database);

			super.marshallJaxbInstance(cycle);

			// Cleared only after a successful marshal, so a failure keeps the wizard state for a
			// retry; the algorithm choices are not cleared.
			this.cleanSession();

			Explosive explosive = new Explosive();
			// The message names the datasource id, or the export name when there is no id.
			String datasourceId =
					(database.getDataSourceId() == null) ? database.getExportName() : database.getDataSourceId();
			explosive.setMessage(WebUtils.getMessage(cycle, "dsc.success", datasourceId));
			explosive.addRefresh("nodetreePane");
			Dynamite.redirect(cycle, explosive, "JeusServiceJDBCDataSourceService_Overview", getObjectName()
					.getCanonicalName());

		} catch (LockException e) {
			throw e;
		} catch (RedirectException re) {
			throw re;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	private void decodePassword() {
	}

	private void cleanSession() {
		this.setSelectedDatasource(null);
		this.setSelectedDbms(null);
		this.setDatabase(null);
	}

	/**
	 * The specifications come from the application state object registered as
	 * "DatasourceSpecificationsSource".
	 */
	private IDatasourceSpecifications getDatasourceSpecifications() {
		IDatasourceSpecificationsSource source = (IDatasourceSpecificationsSource) this.getEngine()
				.getInfrastructure().getApplicationStateManager().get("DatasourceSpecificationsSource");
		return source.getDatasourceSpecifications();
	}

	public IPropertySelectionModel getJdbcAlgorithmModel() {
		Vector<String> data = new Vector<String>();
		String[] algorithms = Constants.DEFAULT_SUPPORT_ALGORITHM_VALUES;

		// "plain" comes first and makes onCreateOk skip encoding; SHA is left out of the supported
		// list.
		data.add(0, "plain");
		for (int i = 0; i < algorithms.length; i++) {
			if (algorithms[i].equals("SHA") == false)
				data.add(algorithms[i]);
		}
		return new StringPropertySelectionModel(JMXUtility.getAsStringArray(data));
	}

	/**
	 * These persisted values are kept in the session between the wizard's requests.
	 */
	@Persist
	public abstract String getSelectedDatasource();

	public abstract void setSelectedDatasource(String selectedDatasource);

	@Persist
	public abstract String getSelectedDbms();

	public abstract void setSelectedDbms(String selectedDbms);

	@Persist
	public abstract DatabaseType getDatabase();

	public abstract void setDatabase(DatabaseType database);

	@Persist
	public abstract String getPasswordAlgorithm();

	public abstract void setPasswordAlgorithm(String passwordAlgorithm);

	@Persist
	public abstract String getRequiredPasswordAlgorithm();

	public abstract void setRequiredPasswordAlgorithm(String requiredPasswordAlgorithm);

	/**
	 * Treats autoCommit as three states: "" when unset, otherwise "true" or "false".
	 */
	public String getAutoCommit() throws Exception {
		DatabaseType ds = this.getDatabase();
		if (ds.isSetAutoCommit()) {
			return ds.isAutoCommit().toString();
		} else {
			return "";
		}
	}

	public void setAutoCommit(String ac) throws Exception {
		DatabaseType ds = this.getDatabase();
		// "" unsets the value, and any other string goes through Boolean.valueOf, so anything but
		// "true" in any case, such as "yes", becomes false.
		if (ac.equals("")) {
			ds.setAutoCommit(null);
		} else {
			ds.setAutoCommit(Boolean.valueOf(ac));
		}
	}
}
