/*
 * Creates data sources through the console's three-step wizard: type, properties and pool. These
 * steps are held in the forms datasourceForm, propertiesForm and poolForm, whose buttons are found
 * by their labels. What was created is read back by unmarshalling node1's JEUSMain.xml with JAXB
 * and finding the database entry by its id.
 */
package jeus.tool.webadmin.page.JeusServiceJDBCDataSourceService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.xml.bind.JAXBContext;

import jeus.tool.webadmin.ConsoleServer;
import jeus.xml.binding.jeusDD.DatabaseType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.TypePropertyType;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlForm;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

/**
 * The create wizard through the running console, opened from the overview of the node's data
 * sources. Each test adds data sources of its own.
 */
public class JdbcCreateWizardTest {
	private static final File FILE = new File(System.getProperty("jeus.home"), "config/node1/JEUSMain.xml");

	/**
	 * Goes from the home page to the overview and then to its create link, so each call starts a
	 * new wizard.
	 */
	private static HtmlPage wizard() throws Exception {
		HtmlPage home = ConsoleServer.browser().getPage(ConsoleServer.url("app"));
		HtmlPage overview = home.getAnchorByText("JDBC data sources").click();
		return overview.getAnchorByText("Create a data source").click();
	}

	private static HtmlPage click(HtmlPage page, String form, String button) throws Exception {
		return ((HtmlForm) page.getHtmlElementById(form)).getInputByValue(button).click();
	}

	/** Step 0: the DBMS, then the data source type of the given label. */
	private static HtmlPage choose(HtmlPage page, String dbms, String label) throws Exception {
		HtmlForm form = page.getHtmlElementById("datasourceForm");
		form.getSelectByName("dbms").getOptionByValue(dbms).setSelected(true);
		// The chosen DBMS must be posted with this button before its type radio buttons appear on
		// the page. The XPath then clicks the input inside the first label containing the given
		// text.
		page = click(page, "datasourceForm", "Show its data sources");
		((HtmlElement) page.getFirstByXPath("//label[contains(., '" + label + "')]/input")).click();
		return click(page, "datasourceForm", "Next");
	}

	/** Step 1: the id, export name, database, user, password and the target container. */
	private static HtmlPage properties(HtmlPage page, String id, String exportName) throws Exception {
		HtmlForm form = page.getHtmlElementById("propertiesForm");
		form.getInputByName("dataSourceId").setValueAttribute(id);
		form.getInputByName("exportName").setValueAttribute(exportName);
		form.getInputByName("databaseName").setValueAttribute("db");
		form.getInputByName("user").setValueAttribute("scott");
		form.getInputByName("password").setValueAttribute("tiger");
		// With base64 chosen, the stored password begins with "{base64}", as the first test
		// checks.
		form.getSelectByName("requiredPasswordAlgorithm").getOptionByText("base64").setSelected(true);
		form.getInputByValue("node1_container1").setChecked(true);
		return click(page, "propertiesForm", "Next");
	}

	/**
	 * Only database entries are searched; entries without an id never match, and null means no
	 * entry has this id.
	 */
	private static DatabaseType saved(String id) throws Exception {
		JeusSystemType system = (JeusSystemType) JAXBContext.newInstance(JeusSystemType.class).createUnmarshaller()
				.unmarshal(FILE);
		for (DatabaseType db : system.getResource().getDataSource().getDatabase()) {
			if (id.equals(db.getDataSourceId()))
				return db;
		}
		return null;
	}

	/**
	 * Gives "type=value", such as "java.lang.String=thin", or null if the entry has no such
	 * property.
	 */
	private static String property(DatabaseType db, String name) {
		for (TypePropertyType property : db.getProperty()) {
			if (property.getName().equals(name))
				return property.getType() + "=" + property.getValue();
		}
		return null;
	}

	@Test
	public void createsDataSourcesOfTwoDbmsesInThreeSteps() throws Exception {
		// Next without a chosen type stays on step 0 and asks for one.
		HtmlPage page = click(wizard(), "datasourceForm", "Next");
		assertTrue(page.asNormalizedText().contains("Choose a data source type."));

		page = properties(choose(page, "Oracle", "Oracle ConnectionPoolDataSource"), "jcOracle", "jdbc/jcOracle");
		// Previous from the pool step keeps the entered id on the properties form.
		page = click(page, "poolForm", "Previous");
		assertEquals("jcOracle", ((HtmlForm) page.getHtmlElementById("propertiesForm")).getInputByName("dataSourceId")
				.getValueAttribute());
		page = click(page, "propertiesForm", "Next");
		((HtmlForm) page.getHtmlElementById("poolForm")).getInputByName("max").setValueAttribute("8");
		// The max of 8 entered on the pool form is checked in the file below.
		page = click(page, "poolForm", "OK");
		String text = page.asNormalizedText();
		assertTrue(text, text.contains("Data source jcOracle was created.") && text.contains("jcOracle\tjdbc/jcOracle"));

		page = properties(choose(wizard(), "DB2", "DB2 ConnectionPoolDataSource"), "jcDb2", "jdbc/jcDb2");
		assertTrue(click(page, "poolForm", "OK").asNormalizedText().contains("Data source jcDb2 was created."));

		DatabaseType oracle = saved("jcOracle");
		assertEquals("oracle.jdbc.pool.OracleConnectionPoolDataSource", oracle.getDataSourceClassName());
		assertEquals("java.lang.String=thin", property(oracle, "driverType"));
		assertEquals("{base64}dGlnZXI=", oracle.getPassword());
		assertEquals(8, oracle.getConnectionPool().getPooling().getMax().intValue());
		DatabaseType db2 = saved("jcDb2");
		assertEquals("db2", db2.getVendor().value());
		// The test entered no port, so 1521 and 50000 come from the wizard for each DBMS.
		assertEquals("1521 50000", oracle.getPortNumber() + " " + db2.getPortNumber());
		// driverType differs per DBMS in both type and value: a String "thin" for Oracle, an
		// Integer 4 for DB2.
		assertEquals("java.lang.Integer=4", property(db2, "driverType"));
		assertEquals("java.lang.Boolean=true", property(db2, "retrieveMessagesFromServerOnGetMessage"));
		assertEquals("[node1_container1]", db2.getDataSourceTarget().toString());
	}

	@Test
	public void refusesAnIdInUseAndAJndiNameTwiceInOneContainer() throws Exception {
		HtmlPage page = properties(choose(wizard(), "Oracle", "Oracle XADataSource"), "jcFirst", "jdbc/jcShared");
		click(page, "poolForm", "OK");
		// Snapshot taken after the first data source is created; both refusals below must leave
		// these bytes unchanged.
		byte[] before = Files.readAllBytes(FILE.toPath());

		page = properties(choose(wizard(), "Tibero", "Tibero DataSource"), "jcFirst", "jdbc/jcOther");
		assertTrue(page.asNormalizedText(), page.asNormalizedText().contains("jcFirst is already in use."));
		// A refused step stays on the properties form, so the same page is filled again with a new
		// id and the shared JNDI name.
		page = properties(page, "jcSecond", "jdbc/jcShared");
		assertTrue(page.asNormalizedText().contains(
				"The JNDI name jdbc/jcShared is used twice in container node1_container1."));
		assertArrayEquals(before, Files.readAllBytes(FILE.toPath()));
	}
}
