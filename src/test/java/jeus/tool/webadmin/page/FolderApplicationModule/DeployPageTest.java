/*
 * Drives the console's deploy wizard in HtmlUnit against the embedded console and checks the
 * outcome on the platform MBean server and in files under jeus.home. Helpers open the deploy page
 * from home, press a button of a form by its label, tick checkboxes by row or label text, and
 * chain the targets, options and deploy steps; module and archive produce test descriptors. All
 * tests share one server and the files they write, so several use nanoTime names to stay
 * independent of earlier runs.
 */
package jeus.tool.webadmin.page.FolderApplicationModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.StreamHandler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.management.ObjectName;

import jeus.tool.webadmin.ConsoleServer;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlCheckBoxInput;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlFileInput;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;

public class DeployPageTest {
	/**
	 * Root for every module, config, workspace and application home path the tests write or read.
	 */
	static final String HOME = System.getProperty("jeus.home");

	static HtmlPage open(WebClient browser) throws Exception {
		HtmlPage home = browser.getPage(ConsoleServer.url("app"));
		return home.getAnchorByText("Deploy applications").click();
	}

	static HtmlPage submit(HtmlPage page, String form, String button) throws Exception {
		// Finds, inside the element with the form id, the input whose value attribute equals the
		// button label; HtmlUnit throws when there is none, so a renamed button fails the test
		// instead of clicking elsewhere.
		return page.getHtmlElementById(form).<HtmlInput> getOneHtmlElementByAttribute("input", "value", button)
				.click();
	}

	static void check(HtmlPage page, String form, String text) {
		// The XPath union matches checkboxes in table rows whose text contains the given text and
		// inputs inside labels containing it; every match is ticked, so a text found in two rows
		// ticks both, and no match ticks nothing without failing.
		for (Object box : page.getHtmlElementById(form).getByXPath(".//tr[contains(.,'" + text
				+ "')]//input[@type='checkbox'] | .//label[contains(.,'" + text + "')]/input"))
			((HtmlCheckBoxInput) box).setChecked(true);
	}

	/** Targets step: the sample container, no options; to the deploy step. */
	static HtmlPage options(HtmlPage page) throws Exception {
		check(page, "targetsForm", "node1_container1");
		// Next on targets, then Next on options with nothing changed, landing on the deploy step's
		// form.
		return submit(submit(page, "targetsForm", "Next"), "optionsForm", "Next");
	}

	static HtmlPage runtime(HtmlPage page) throws Exception {
		// Ticks the run-time deploy box by its label before pressing Deploy; without a ticked box
		// the page answers with a validation message instead.
		check(page, "deployForm", "deploy at run time");
		return submit(page, "deployForm", "Deploy");
	}

	static boolean deployed(String type, String name) throws Exception {
		// Matches any MBean of that j2ee type and name on node1_container1; the trailing * lets
		// the other key properties vary, so a non-empty result means the module is registered.
		return !ManagementFactory.getPlatformMBeanServer().queryNames(
				new ObjectName("JEUS:j2eeType=" + type + ",name=" + name + ",J2EEServer=node1_container1,*"), null)
				.isEmpty();
	}

	static File module(String name, String descriptor, String content) throws Exception {
		// Overwrites the descriptor under HOME/test-modules/name, creating its parents, and
		// returns the module directory, e.g. module("shop", "WEB-INF/web.xml", ...) gives
		// HOME/test-modules/shop.
		File file = new File(HOME, "test-modules/" + name + "/" + descriptor);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes("UTF-8"));
		return new File(HOME, "test-modules/" + name);
	}

	static byte[] archive(String descriptor) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry(descriptor));
		zip.write("<x/>".getBytes("UTF-8"));
		// Closing writes the zip's central directory into the buffer; reading the bytes before
		// close would give an incomplete archive.
		zip.close();
		return bytes.toByteArray();
	}

	static HtmlPage toDeployStep(HtmlPage page, File module) throws Exception {
		// Sets the value attribute directly, which HtmlUnit submits as the field's value.
		page.getHtmlElementById("absolutePath").setAttribute("value", module.getAbsolutePath());
		return options(submit(page, "absolutePathForm", "Next"));
	}

	@Test
	public void deploysTwoModulesOfTheApplicationHomeAtRunTime() throws Exception {
		WebClient browser = ConsoleServer.browser();
		// Next with no module chosen must stay on the step with its message; that returned page is
		// then used to choose.
		HtmlPage page = submit(open(browser), "module_at_apphomeForm", "Next");
		assertTrue(page.asNormalizedText().contains("Choose at least one module."));
		check(page, "module_at_apphomeForm", "hello");
		check(page, "module_at_apphomeForm", "greeter");
		page = submit(page, "module_at_apphomeForm", "Next");
		// Next on targets with none ticked must show the target message; options then ticks the
		// container on that same page.
		page = submit(page, "targetsForm", "Next");
		assertTrue(page.asNormalizedText().contains("Choose at least one target."));
		assertTrue(runtime(options(page)).asNormalizedText().contains("The application was deployed."));
		assertTrue(deployed("WebModule", "hello"));
		assertTrue(deployed("EJBModule", "greeter"));
	}

	@Test
	public void deploysAModuleByAbsolutePathAndShowsAFailureWithItsCause() throws Exception {
		WebClient browser = ConsoleServer.browser();
		HtmlPage page = submit(open(browser), "absolutePathForm", "Next");
		assertTrue(page.asNormalizedText().contains("Enter the absolute path of a module."));
		// A well-formed descriptor that deploys; broken below differs only by an unclosed root
		// element, which must fail with a SAXParseException.
		runtime(toDeployStep(page, module("shop", "WEB-INF/web.xml", "<web-app/>")));
		assertTrue(deployed("WebModule", "shop"));

		// Deploy with neither run-time nor permanent ticked must be refused; runtime then ticks
		// run-time on the refusal page.
		page = submit(toDeployStep(page, module("broken", "WEB-INF/web.xml", "<web-app>")), "deployForm", "Deploy");
		assertTrue(page.asNormalizedText().contains("Choose run-time deploy, permanent deploy or both."));
		String text = runtime(page).asNormalizedText();
		assertTrue(text, text.contains("1 target(s) failed.") && text.contains("SAXParseException"));
		assertFalse(deployed("WebModule", "broken"));
	}

	/** Of two modules, the one that fails is reported, whichever of them is deployed last. */
	@Test
	public void reportsTheFailedOneOfTwoModules() throws Exception {
		// The outer round makes pairA broken, then pairB; each inner pass rewrites both
		// descriptors, repairing the module broken in the previous round.
		for (String broken : new String[] { "pairA", "pairB" }) {
			for (String name : new String[] { "pairA", "pairB" }) {
				File file = new File(HOME, "webhome/app_home/" + name + "/WEB-INF/web.xml");
				file.getParentFile().mkdirs();
				Files.write(file.toPath(), (name.equals(broken) ? "<web-app>" : "<web-app/>").getBytes("UTF-8"));
			}
			HtmlPage page = open(ConsoleServer.browser());
			check(page, "module_at_apphomeForm", "pairA");
			check(page, "module_at_apphomeForm", "pairB");
			String text = runtime(options(submit(page, "module_at_apphomeForm", "Next"))).asNormalizedText();
			assertTrue(broken + ": " + text, text.contains("1 target(s) failed."));
		}
	}

	@Test
	public void uploadsAModuleToAnApplicationPath() throws Exception {
		WebClient browser = ConsoleServer.browser();
		// Upload with no file chosen must show its message before a file is set.
		HtmlPage page = submit(open(browser), "uploadForm", "Upload");
		assertTrue(page.asNormalizedText().contains("Choose a file to upload."));
		HtmlFileInput file = page.getHtmlElementById("uploadFile");
		// The value attribute gives the name the upload is sent under, setData its bytes.
		file.setValueAttribute("uploaded.war");
		file.setData(archive("WEB-INF/web.xml"));
		page = submit(page, "uploadForm", "Upload");
		assertTrue(page.asNormalizedText(), page.asNormalizedText().contains("uploaded.war was uploaded."));
		assertTrue(new File(HOME, "webhome/app_home/uploaded.war").isFile());
		// The archive must end in the application home and not be left in the workspace.
		assertFalse(new File(HOME, "workspace/uploaded.war").exists());
	}

	@Test
	public void editsTheOptionsOfAnApplication() throws Exception {
		WebClient browser = ConsoleServer.browser();
		HtmlPage page = open(browser);
		check(page, "module_at_apphomeForm", "hello");
		page = submit(page, "module_at_apphomeForm", "Next");
		check(page, "targetsForm", "node1_container1");
		// The application link on the options step opens the application's own options; after OK
		// the page must echo the changed element.
		page = submit(page, "targetsForm", "Next").getAnchorByText("application").click();
		check(page, "optionsForm", "auto deploy");
		page = submit(page, "optionsForm", "OK");
		String text = page.asNormalizedText();
		assertTrue(text, text.contains("The configuration was changed.") && text.contains("<auto-deploy/>"));
		// The components link then Cancel must discard without a change message.
		page = submit(page.getAnchorByText("components").click(), "optionsForm", "Cancel");
		assertTrue(page.asNormalizedText().contains("The change was cancelled."));
	}

	@Test
	public void keepsUploadsInsideTheWorkspace() throws Exception {
		// The method is private and static, so it is reached by reflection and invoked with a null
		// receiver. Expected: a child file is inside; ../a.war is outside after normalizing;
		// workspace2/a.war is outside although its path starts with the same text.
		Method within = DeployPage.class.getDeclaredMethod("isWithinDirectory", File.class, File.class);
		within.setAccessible(true);
		File dir = new File(HOME, "workspace");
		assertEquals(true, within.invoke(null, dir, new File(dir, "a.war")));
		assertEquals(false, within.invoke(null, dir, new File(dir, "../a.war")));
		assertEquals(false, within.invoke(null, dir, new File(HOME, "workspace2/a.war")));
	}

	static String permanently(WebClient browser, String name) throws Exception {
		File module = module(name, "WEB-INF/web.xml", "<web-app/>");
		// Presses Deploy permanently with no run-time box ticked and returns the page text.
		return submit(toDeployStep(open(browser), module), "deployForm", "Deploy permanently").asNormalizedText();
	}

	static String main() throws Exception {
		// Reads node1's JEUSMain.xml as UTF-8 to see what a permanent deploy wrote.
		return new String(Files.readAllBytes(new File(HOME, "config/node1/JEUSMain.xml").toPath()), "UTF-8");
	}

	@Test
	public void deploysPermanentlyOnceByName() throws Exception {
		WebClient browser = ConsoleServer.browser();
		// A new name per run, so the first permanent deploy succeeds and the second, of the same
		// name, must fail naming the duplicate.
		String name = "kept" + System.nanoTime();
		assertTrue(permanently(browser, name).contains("The application was deployed."));
		assertTrue(main().contains("<name>" + name + "</name>"));
		String text = permanently(browser, name);
		assertTrue(text, text.contains("1 target(s) failed.") && text.contains("already exists in JEUSMain.xml : " + name));
	}

	@Test
	public void deploysPermanentlyIntoTheEditTheLockHoldsOnceByName() throws Exception {
		WebClient browser = ConsoleServer.browser();
		HtmlPage home = browser.getPage(ConsoleServer.url("app"));
		// Turns lock mode on for the running console through its live context parameter; finally
		// sets it back so later tests on the shared server run without it.
		ConsoleServer.context.setInitParameter("useLock", "true");
		try {
			HtmlPage edit = home.getAnchorByText("JDBC data sources").<HtmlPage> click().getAnchorByText("ds-db2").click();
			String a = "ledger" + System.nanoTime(), b = "journal" + System.nanoTime();
			edit.getHtmlElementById("description").setAttribute("value", a);
			// Saving a new description for ds-db2 leaves an edit pending under the lock before the
			// permanent deploys.
			submit(edit, "propertiesForm", "Save properties");
			permanently(browser, a);
			assertTrue(permanently(browser, a).contains("already exists in JEUSMain.xml : " + a));
			permanently(browser, b);
			// With (?s) across lines, the saved description a must come before application a,
			// which comes before b, so the pending edit and both deploys reach the file and the
			// refused duplicate adds nothing.
			assertTrue(main().matches("(?s).*<description>" + a + ".*<name>" + a + "<.*<name>" + b + "<.*"));
		} finally {
			ConsoleServer.context.setInitParameter("useLock", "false");
		}
	}

	@Test
	public void redeploysBehindTheWebServer() throws Exception {
		final List<String> log = new ArrayList<String>();
		Logger logger = Logger.getLogger("jeus.management.j2ee.servlet.ContextGroupMo");
		logger.addHandler(new StreamHandler() {
			public void publish(LogRecord record) {
				// The greedy pattern removes everything up to the last space after " webtob1 ",
				// leaving the message's last word; messages without " webtob1 " stay whole.
				log.add(record.getMessage().replaceAll(".* webtob1 .* ", ""));
			}
		});
		File blocked = module("blocked", "WEB-INF/web.xml", "<web-app/>");
		// One deploy per block type with undeploy and the web server box ticked; each must log
		// suspended then resumed, so three rounds give the six entries asserted below in that
		// order.
		for (String type : new String[] { "each", "all", "half" }) {
			HtmlPage page = toDeployStep(open(ConsoleServer.browser()), blocked);
			check(page, "deployForm", "undeploy");
			check(page, "deployForm", "web server");
			((HtmlSelect) page.getHtmlElementById("wtbBlockType")).setSelectedAttribute(type, true);
			assertTrue(runtime(page).asNormalizedText().contains("The application was deployed."));
		}
		assertEquals("[suspended, resumed, suspended, resumed, suspended, resumed]", log.toString());
		assertTrue(deployed("WebModule", "blocked"));
	}

	static HtmlPage openDirectory(HtmlPage page, String dir) throws Exception {
		((HtmlSelect) page.getHtmlElementById("PropertySelection")).setSelectedAttribute(HOME + dir, true);
		return submit(page, "openDirForm", "Open");
	}

	@Test
	public void opensADirectoryWithOtherModulesAndGoesOnFromIt() throws Exception {
		HtmlPage page = openDirectory(open(ConsoleServer.browser()), "/webhome");
		// hello sits in webhome/app_home, not directly in webhome, so only the second opening
		// lists it.
		assertFalse(page.getHtmlElementById("module_at_selected_dirForm").asNormalizedText().contains("hello"));
		page = openDirectory(page, "/webhome/app_home");
		check(page, "module_at_selected_dirForm", "hello");
		page = submit(page, "module_at_selected_dirForm", "Next");
		assertTrue(page.getHtmlElementById("targetsForm").asNormalizedText().contains("node1_container1"));
	}

	static HtmlPage version(WebClient browser, String name, String link) throws Exception {
		// Picks the versions table row whose cell equals the name and clicks its link whose text
		// equals link.
		return open(browser).<HtmlElement> getFirstByXPath("//table[@id='versions']//tr[td='" + name + "']/td/a[.='"
				+ link + "']").click();
	}

	@Test
	public void keepsVersionsThatDeployAndGo() throws Exception {
		WebClient browser = ConsoleServer.browser();
		HtmlPage page = open(browser);
		page.<HtmlCheckBoxInput> getHtmlElementById("enabledVersionDeploy").setChecked(false);
		page = submit(page, "versionForm", "Next");
		// With the enabledVersionDeploy box cleared and neither choice ticked, Next must ask for
		// one.
		assertTrue(page.asNormalizedText().contains("Choose to keep the version, to deploy it, or both."));
		check(page, "versionForm", "deploy");
		check(page, "versionForm", "keep as a version");
		assertTrue(submit(page, "versionForm", "Next").asNormalizedText().contains("Choose an archive to upload."));
		// The file is set on the page before the "Choose an archive" reply, whose result was only
		// checked and not kept.
		HtmlFileInput file = page.getHtmlElementById("versionFile");
		String name = "orders" + System.nanoTime();
		file.setValueAttribute(name + ".jar");
		file.setData(archive("META-INF/ejb-jar.xml"));
		runtime(options(submit(page, "versionForm", "Next")));
		assertTrue(deployed("EJBModule", name));
		// A backup entry with a .content file beside it; the listing must show it as parsed with
		// the name after the second pair of underscores and the file's text.
		File entry = new File(HOME, "webhome/app_backup_home/parsed/4__1000__a__b.war");
		entry.mkdirs();
		Files.write(new File(entry.getPath() + ".content").toPath(), "x::y".getBytes("UTF-8"));
		String text = open(browser).asNormalizedText();
		assertTrue(text.contains(name + "\t" + name + ".jar") && text.contains("parsed\ta__b.war\t") && text.contains("x::y"));
		page = version(browser, name, "deploy");
		assertTrue(page.getHtmlElementById("targetsForm").asNormalizedText().contains("node1_container1"));
		// Remove must drop the version's row from the list that follows.
		page = version(browser, name, "remove");
		assertTrue(page.asNormalizedText().contains(name + " was removed."));
		assertFalse(page.asNormalizedText().contains(name + "\t" + name + ".jar"));
	}
}
