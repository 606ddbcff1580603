/*
 * Checks the console's JDBC data source pages: the overview list, and a data source's
 * configuration page with its properties and pool forms. Configuration pages are opened by URL
 * with the data source's MBean object name, NAME plus its id. Saved values are checked as text of
 * node1's JEUSMain.xml, and live values as attributes of that MBean on the platform MBean server.
 * Some tests edit the file directly between loading a page and submitting it.
 */
package jeus.tool.webadmin.page.JeusServiceJDBCDataSourceService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.management.ObjectName;

import jeus.tool.webadmin.ConsoleServer;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.html.HtmlForm;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlOption;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;

public class DataSourceTest {
	/**
	 * Object name prefix ending in "name=", so appending an id such as "ds-edit" completes it.
	 */
	private static final String NAME = "JEUS:j2eeType=JeusService,jeusType=JDBCDataSourceService,JDBCResourceService=node1,JMXManager=node1,JeusManager=node1,name=";
	private static final File FILE = new File(System.getProperty("jeus.home"), "config/node1/JEUSMain.xml");

	/**
	 * The whole object name is URL-encoded because it holds ':', ',' and '=' characters.
	 */
	private static HtmlPage configuration(String id) throws Exception {
		return ConsoleServer.browser().getPage(ConsoleServer.url("app?page=JeusServiceJDBCDataSourceService_Configuration&service=external&sp=S"
				+ URLEncoder.encode(NAME + id, "UTF-8")));
	}

	private static String file() throws Exception {
		return new String(Files.readAllBytes(FILE.toPath()), "UTF-8");
	}

	private static HtmlPage submit(HtmlForm form) throws Exception {
		return form.getOneHtmlElementByAttribute("input", "type", "submit").click();
	}

	/**
	 * Reads a live attribute; the MBean server throws if no MBean is registered under that id.
	 */
	private static Object attribute(String id, String attribute) throws Exception {
		return ManagementFactory.getPlatformMBeanServer().getAttribute(new ObjectName(NAME + id), attribute);
	}

	@Test
	public void overviewListsTheDataSourcesBoundOrNotAndLinksThem() throws Exception {
		HtmlPage home = ConsoleServer.browser().getPage(ConsoleServer.url("app"));
		HtmlPage overview = home.getAnchorByText("JDBC data sources").click();
		String text = overview.asNormalizedText();
		assertTrue(text, text.contains("ds-oracle\tjdbc/oracle\toracle\tConnectionPoolDataSource - thin"));
		assertTrue(text, text.contains("tibero.jdbc.TbDataSource\tnot bound"));
		assertTrue(text, text.contains("cds1\tjdbc/cluster\ttrue\t2\tbound"));
		// Searching from the "Duplicated" heading requires ds-tibero's row to come after it; a
		// missing heading gives -1 and substring throws.
		assertTrue(text, text.substring(text.indexOf("Duplicated")).contains("ds-tibero\tjdbc/tibero2"));
		assertTrue(overview.getAnchorByText("Create a data source").getHrefAttribute().contains("JeusServiceJDBCDataSourceService_Create"));
		HtmlPage configuration = overview.getAnchorByText("ds-db2").click();
		assertTrue(configuration.asNormalizedText().contains("Export name jdbc/db2"));
	}

	@Test
	public void propertiesAreSavedWithThePasswordEncodedAndSentToTheDataSource() throws Exception {
		HtmlForm form = (HtmlForm) configuration("ds-edit").getHtmlElementById("propertiesForm");
		((HtmlInput) form.getFirstByXPath("//tr[td[contains(., 'Password')]]//input")).setValueAttribute("secret");
		form.getSelectByName("passwordAlgorithm").getOptionByText("AES").setSelected(true);
		form.getSelectByName("autoCommit").getOptionByText("true").setSelected(true);
		HtmlPage overview = submit(form);
		assertTrue(overview.asNormalizedText(), overview.asNormalizedText().contains("ds-edit was updated."));
		// Keeps only the text between ds-edit's id and the next </database>, so the checks apply
		// to that entry alone; (?s) lets . cross line breaks.
		String saved = file().replaceAll("(?s).*<data-source-id>ds-edit(.*?)</database>.*", "$1");
		// The password is stored as {AES} followed by encoded text, and the plain value does not
		// appear.
		assertTrue(saved, saved.contains("<auto-commit>true</auto-commit>") && saved.matches("(?s).*<value>\\{AES\\}[^<]+</value>.*"));
		assertFalse(saved, saved.contains("secret"));
		// The MBean reports the new auto-commit value as the string "true".
		assertEquals("true", attribute("ds-edit", "AutoCommit"));
	}

	@Test
	public void poolIsSavedWithDefaultsForBlankFieldsButWrongNumbersAreRefused() throws Exception {
		HtmlForm form = (HtmlForm) configuration("ds-edit").getHtmlElementById("poolForm");
		String before = file();
		form.getInputByName("min").setValueAttribute("3");
		// A non-numeric max is refused before anything is written.
		form.getInputByName("max").setValueAttribute("lots");
		String refused = submit(form).asNormalizedText();
		assertTrue(refused, refused.contains("Max pool size must be a numeric value."));
		assertEquals(before, file());
		form.getInputByName("max").setValueAttribute("6");
		assertTrue(submit(form).asNormalizedText().contains("ds-edit was updated."));
		// The match includes the file's newlines and 24-space indents. Step 1 here and WaitTime
		// 10000 below are values the test never set.
		assertTrue(file(), file().contains("<min>3</min>\n                        <max>6</max>\n                        <step>1</step>"));
		assertEquals("6", attribute("ds-edit", "MaxPoolSize"));
		assertEquals("10000", attribute("ds-edit", "WaitTime"));
	}

	@Test
	public void anEntryRemovedFromTheFileShowsTheNoticeOnSubmit() throws Exception {
		HtmlForm form = (HtmlForm) configuration("ds-gone").getHtmlElementById("propertiesForm");
		// Deletes ds-gone's database element after its form was loaded. The tempered
		// (?:(?!</database>).)* keeps the match from starting in an earlier database element, and
		// \s* removes the whitespace before it.
		Files.write(FILE.toPath(), file().replaceAll("(?s)\\s*<database>(?:(?!</database>).)*<data-source-id>ds-gone<.*?</database>", "")
				.getBytes("UTF-8"));
		assertTrue(submit(form).asNormalizedText().contains("This data source was removed from JEUSMain.xml."));
	}

	/** Legacy fields become properties (replacing one of the same name), the algorithm comes from the stored password, and the delegation choices leave out the data source itself, XA data sources and DBA-less vendors. */
	@Test
	public void configurationPageMovesLegacyFieldsAndFillsItsChoices() throws Exception {
		HtmlPage page = configuration("ds-oracle");
		String text = page.asNormalizedText();
		assertTrue(text, text.contains("serviceName (java.lang.String)") && text.contains("driverType (java.lang.String)"));
		HtmlForm properties = (HtmlForm) page.getHtmlElementById("propertiesForm");
		assertEquals("orcl", ((HtmlInput) properties.getFirstByXPath("//tr[td[contains(., 'serviceName')]]//input")).getValueAttribute());
		assertEquals("base64", properties.getSelectByName("passwordAlgorithm").getSelectedOptions().get(0).getText());
		List<HtmlSelect> selects = ((HtmlForm) page.getHtmlElementById("poolForm")).getElementsByTagName("select").stream()
				.map(e -> (HtmlSelect) e).collect(java.util.stream.Collectors.toList());
		// Relies on the pool form's first select offering the delegation data sources and its
		// second the DBA data sources.
		List<String> datasources = texts(selects.get(0)), dbas = texts(selects.get(1));
		assertTrue(datasources.toString(), datasources.contains("jdbc/sybase") && !datasources.contains("ds-oracle") && !datasources.contains("ds-db2"));
		assertTrue(dbas.toString(), dbas.contains("ds-tibero") && !dbas.contains("ds-db2") && !dbas.contains("ds-oracle"));
		// a plain password with a closing brace names no algorithm
		Files.write(FILE.toPath(), file().replace("<data-source-id>ds-db2</data-source-id>",
				"<data-source-id>ds-db2</data-source-id><password>pa}ss</password>").getBytes("UTF-8"));
		// Checked in the raw HTML, since the selection is an attribute of the option element, not
		// page text.
		assertTrue(configuration("ds-db2").getWebResponse().getContentAsString().contains("selected=\"selected\">plain<"));
	}

	/**
	 * Returns the option labels in document order.
	 */
	private static List<String> texts(HtmlSelect select) {
		List<String> texts = new ArrayList<String>();
		for (HtmlOption option : select.getOptions())
			texts.add(option.getText());
		return texts;
	}
}
