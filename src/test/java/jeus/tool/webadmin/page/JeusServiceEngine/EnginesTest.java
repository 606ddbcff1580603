/*
 * Checks the engine pages of the running console through the browser from ConsoleServer: a
 * container's engine list with states, and adding, stopping, starting and deleting engines. Each
 * test opens the home page, follows a container's link and clicks row actions found by their href.
 * Results come from three places: the page's normalized text, where HtmlUnit puts tabs between
 * table cells; node1's JEUSMain.xml under the jeus.home property; and the platform MBean server
 * for run state.
 */
package jeus.tool.webadmin.page.JeusServiceEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;

import javax.management.ObjectName;

import jeus.tool.webadmin.ConsoleServer;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.html.HtmlAnchor;
import com.gargoylesoftware.htmlunit.html.HtmlForm;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

/**
 * The engine pages of the sample containers: container1 (engine3 of type ejb is disposable) and
 * container2, whose single engine is node1_ejb_engine2.
 */
public class EnginesTest {
	/**
	 * Loads the home page afresh on each call. For "container1" the link is "Engines of
	 * node1_container1", and getAnchorByText throws if it is absent.
	 */
	private static HtmlPage open(String container) throws Exception {
		HtmlPage home = ConsoleServer.browser().getPage(ConsoleServer.url("app"));
		return home.getAnchorByText("Engines of node1_" + container).click();
	}

	/**
	 * For link "down" and engine "node1_ejb_engine2", the href must contain "component=down&" and
	 * end with "sp=Snode1_ejb_engine2". The & keeps "down" from matching a longer component name,
	 * and endsWith keeps node1_ejb_engine1 from matching node1_ejb_engine10.
	 */
	private static HtmlPage click(HtmlPage page, String link, String engine) throws Exception {
		for (HtmlAnchor anchor : page.getAnchors()) {
			String href = anchor.getHrefAttribute();
			if (href.contains("component=" + link + "&") && href.endsWith("sp=S" + engine))
				return anchor.click();
		}
		throw new AssertionError("no " + link + " link for " + engine);
	}

	private static HtmlForm create(String type) throws Exception {
		HtmlPage page = open("container1").getAnchorByText("New " + type + " engine").click();
		return page.getHtmlElementById("createForm");
	}

	/**
	 * Returns the whole descriptor as UTF-8 text, so tests can search it or compare it with an
	 * earlier copy.
	 */
	private static String descriptor() throws Exception {
		return new String(Files.readAllBytes(new File(System.getProperty("jeus.home"), "config/node1/JEUSMain.xml")
				.toPath()), "UTF-8");
	}

	@Test
	public void listsTheEnginesOfAContainerAsRunning() throws Exception {
		String text = open("container1").asNormalizedText();
		assertTrue(text, text.contains("node1_jms_engine1\tJMSEngine\trunning"));
		assertTrue(text, text.contains("node1_servlet_engine1\tServletEngine\trunning"));
		int ejb = text.indexOf("node1_ejb_engine1\tEJBEngine\trunning");
		// The EJB row must come before the servlet row; a missing EJB row gives -1 and fails the
		// check.
		assertTrue(text, ejb >= 0 && ejb < text.indexOf("node1_servlet_engine1"));
	}

	@Test
	public void addsAnEngineUnderAFreeNameOfItsType() throws Exception {
		HtmlForm form = create("ws");
		assertEquals("engine1", form.getInputByName("engineName").getValueAttribute());
		HtmlPage page = form.getInputByValue("OK").click();
		String text = page.asNormalizedText();
		assertTrue(text, text.contains("The configuration was changed.") && !text.contains("New ws engine"));
		assertTrue(text, text.contains("node1_ws_engine1\tWSEngine\tnot running"));
		String before = descriptor();
		assertTrue(before.contains("<type>ws</type>"));
		// engine1 is then refused for a servlet engine, and comparing the descriptor text shows
		// the refusal wrote nothing.
		form = create("servlet");
		form.getInputByName("engineName").setValueAttribute("engine1");
		page = form.getInputByValue("OK").click();
		assertTrue(page.asNormalizedText(), page.asNormalizedText().contains("engine1 is already in use."));
		assertEquals(before, descriptor());
	}

	@Test
	public void stopsAndStartsAnEngine() throws Exception {
		ObjectName name = new ObjectName("JEUS:j2eeType=JeusService,jeusType=EJBEngine,name=node1_ejb_engine2,"
				+ "J2EEServer=node1_container2,JMXManager=node1,JeusManager=node1");
		HtmlPage page = click(open("container2"), "down", "node1_ejb_engine2");
		String text = page.asNormalizedText();
		assertTrue(text, text.contains("node1_ejb_engine2 was stopped."));
		assertTrue(text, text.contains("node1_ejb_engine2\tEJBEngine\tnot running"));
		// Stopping unregisters the engine's MBean, and starting registers it again under the same
		// name.
		assertFalse(ManagementFactory.getPlatformMBeanServer().isRegistered(name));
		// the host refuses to stop what is not running
		page = click(page, "down", "node1_ejb_engine2");
		assertTrue(page.asNormalizedText().contains("node1_ejb_engine2 could not be stopped."));
		page = click(page, "start", "node1_ejb_engine2");
		text = page.asNormalizedText();
		assertTrue(text, text.contains("node1_ejb_engine2 was started."));
		assertTrue(text, text.contains("node1_ejb_engine2\tEJBEngine\trunning"));
		assertTrue(ManagementFactory.getPlatformMBeanServer().isRegistered(name));
	}

	@Test
	public void deletesAnEngineFromTheDescriptor() throws Exception {
		// engine3 is stopped before it is deleted.
		HtmlPage page = click(open("container1"), "down", "node1_ejb_engine3");
		page = click(page, "delete", "node1_ejb_engine3");
		String text = page.asNormalizedText();
		assertTrue(text, text.contains("engine3 was removed."));
		assertFalse(text, text.contains("node1_ejb_engine3"));
		assertFalse(descriptor().contains("engine3"));
	}

	@Test
	public void refusesToDeleteTheLastEngineOfAContainer() throws Exception {
		// container2 holds only node1_ejb_engine2, so its deletion is refused and the descriptor
		// keeps it.
		String text = click(open("container2"), "delete", "node1_ejb_engine2").asNormalizedText();
		assertTrue(text, text.contains("The last engine of a container cannot be deleted."));
		assertTrue(descriptor().contains("engine2"));
	}

	@Test
	public void readsTheTypeOfADeleteNameAsItsSecondToLastPart() throws Exception {
		HtmlPage page = open("container1");
		String before = descriptor();
		// The delete action is requested by URL in the same session, with the made-up name
		// node1_bogus_engine1. Split on underscores, its second to last part, bogus, is what the
		// error div reports, and the descriptor stays unchanged.
		String html = page.getWebClient().getPage(ConsoleServer.url("app?component=delete&page="
				+ "JeusServiceEngine_Overview&service=direct&session=T&sp=Snode1_bogus_engine1")).getWebResponse()
				.getContentAsString();
		assertTrue(html, html.contains("<div class=\"error\">bogus</div>"));
		assertEquals(before, descriptor());
	}
}
