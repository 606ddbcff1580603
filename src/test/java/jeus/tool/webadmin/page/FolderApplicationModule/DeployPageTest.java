package jeus.tool.webadmin.page.FolderApplicationModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.management.ObjectName;

import jeus.tool.webadmin.ConsoleServer;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlFileInput;
import com.gargoylesoftware.htmlunit.html.HtmlForm;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

public class DeployPageTest {
	static final String HOME = System.getProperty("jeus.home");

	/** A new wizard, opened from the Home page. */
	static HtmlPage open(WebClient browser) throws Exception {
		HtmlPage home = browser.getPage(ConsoleServer.url("app"));
		return home.getAnchorByText("Deploy applications").click();
	}

	static HtmlPage submit(HtmlPage page, String form, String button) throws Exception {
		return page.getHtmlElementById(form).<HtmlInput> getOneHtmlElementByAttribute("input", "value", button)
				.click();
	}

	static void check(HtmlPage page, String form, String text) {
		HtmlForm f = page.getHtmlElementById(form);
		for (HtmlElement element : f.getElementsByAttribute("input", "type", "checkbox")) {
			HtmlInput box = (HtmlInput) element;
			if (box.getEnclosingElement("tr") != null && box.getEnclosingElement("tr").asNormalizedText().contains(text)
					|| box.getEnclosingElement("label") != null
					&& box.getEnclosingElement("label").asNormalizedText().contains(text))
				box.setChecked(true);
		}
	}

	/** From the targets step: the sample container, no options, then deploy at run time. */
	static HtmlPage deployAtRunTime(HtmlPage page) throws Exception {
		check(page, "targetsForm", "node1_container1");
		page = submit(page, "targetsForm", "Next");
		page = submit(page, "optionsForm", "Next");
		check(page, "deployForm", "deploy at run time");
		return submit(page, "deployForm", "Deploy");
	}

	static boolean deployed(String type, String name) throws Exception {
		return !ManagementFactory.getPlatformMBeanServer().queryNames(
				new ObjectName("JEUS:j2eeType=" + type + ",name=" + name + ",J2EEServer=node1_container1,*"), null)
				.isEmpty();
	}

	static File module(String name, String descriptor, String content) throws Exception {
		File file = new File(HOME, "test-modules/" + name + "/" + descriptor);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes("UTF-8"));
		return new File(HOME, "test-modules/" + name);
	}

	static byte[] war() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("WEB-INF/web.xml"));
		zip.write("<web-app/>".getBytes("UTF-8"));
		zip.close();
		return bytes.toByteArray();
	}

	@Test
	public void deploysTwoModulesOfTheApplicationHomeAtRunTime() throws Exception {
		WebClient browser = ConsoleServer.browser();
		HtmlPage page = submit(open(browser), "module_at_apphomeForm", "Next");
		assertTrue(page.asXml(), page.asNormalizedText().contains("Choose at least one module."));
		check(page, "module_at_apphomeForm", "hello");
		check(page, "module_at_apphomeForm", "greeter");
		page = submit(page, "module_at_apphomeForm", "Next");
		page = submit(page, "targetsForm", "Next");
		assertTrue(page.asNormalizedText().contains("Choose at least one target."));
		page = deployAtRunTime(page);
		assertTrue(page.asNormalizedText(), page.asNormalizedText().contains("The application was deployed."));
		assertTrue(deployed("WebModule", "hello"));
		assertTrue(deployed("EJBModule", "greeter"));
	}

	@Test
	public void deploysAModuleByAbsolutePathAndShowsAFailureWithItsCause() throws Exception {
		WebClient browser = ConsoleServer.browser();
		HtmlPage page = submit(open(browser), "absolutePathForm", "Next");
		assertTrue(page.asNormalizedText().contains("Enter the absolute path of a module."));
		File shop = module("shop", "WEB-INF/web.xml", "<web-app/>");
		page.getHtmlElementById("absolutePath").setAttribute("value", shop.getAbsolutePath());
		page = deployAtRunTime(submit(page, "absolutePathForm", "Next"));
		assertTrue(page.asNormalizedText(), deployed("WebModule", "shop"));

		File broken = module("broken", "WEB-INF/web.xml", "<web-app>");
		page.getHtmlElementById("absolutePath").setAttribute("value", broken.getAbsolutePath());
		page = submit(page, "absolutePathForm", "Next");
		check(page, "targetsForm", "node1_container1");
		page = submit(submit(page, "targetsForm", "Next"), "optionsForm", "Next");
		page = submit(page, "deployForm", "Deploy");
		assertTrue(page.asNormalizedText().contains("Choose run-time deploy, permanent deploy or both."));
		check(page, "deployForm", "deploy at run time");
		String text = submit(page, "deployForm", "Deploy").asNormalizedText();
		assertTrue(text, text.contains("1 target(s) failed.") && text.contains("SAXParseException"));
		assertFalse(deployed("WebModule", "broken"));
	}

	@Test
	public void uploadsAModuleToAnApplicationPath() throws Exception {
		WebClient browser = ConsoleServer.browser();
		HtmlPage page = submit(open(browser), "uploadForm", "Upload");
		assertTrue(page.asNormalizedText().contains("Choose a file to upload."));
		HtmlFileInput file = page.getHtmlElementById("uploadFile");
		file.setValueAttribute("uploaded.war");
		file.setData(war());
		page = submit(page, "uploadForm", "Upload");
		assertTrue(page.asNormalizedText(), page.asNormalizedText().contains("uploaded.war was uploaded."));
		assertTrue(new File(HOME, "webhome/app_home/uploaded.war").isFile());
		assertFalse(new File(HOME, "workspace/uploaded.war").exists());
	}

	@Test
	public void editsTheOptionsOfAnApplication() throws Exception {
		WebClient browser = ConsoleServer.browser();
		HtmlPage page = open(browser);
		check(page, "module_at_apphomeForm", "hello");
		page = submit(page, "module_at_apphomeForm", "Next");
		check(page, "targetsForm", "node1_container1");
		page = submit(page, "targetsForm", "Next");
		page = page.getAnchorByText("application").click();
		check(page, "optionsForm", "auto deploy");
		page = submit(page, "optionsForm", "OK");
		String text = page.asNormalizedText();
		assertTrue(text, text.contains("The configuration was changed.") && text.contains("<auto-deploy/>"));
		page = submit(page.getAnchorByText("components").click(), "optionsForm", "Cancel");
		assertTrue(page.asNormalizedText().contains("The change was cancelled."));
	}

	@Test
	public void keepsUploadsInsideTheWorkspace() throws Exception {
		Method within = DeployPage.class.getDeclaredMethod("isWithinDirectory", File.class, File.class);
		within.setAccessible(true);
		File workspace = new File(HOME, "workspace");
		assertEquals(true, within.invoke(null, workspace, new File(workspace, "a.war")));
		assertEquals(false, within.invoke(null, workspace, new File(workspace, "../a.war")));
		assertEquals(false, within.invoke(null, workspace, new File(HOME, "workspace2/a.war")));
	}
}
