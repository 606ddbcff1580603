/*
 * Checks the JMS destinations page of node1_jms_engine1 in HtmlUnit, reading cells by row name and
 * column, and confirms binding and deletion on the platform MBean server and in the engine's
 * JMSMain.xml. The tests edit that shared file: addQueue appends a destination only if its name is
 * absent, and the unreadable-file test restores the original bytes in finally.
 */
package jeus.tool.webadmin.page.JMSDestinationResource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import jeus.tool.webadmin.ConsoleServer;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.html.HtmlAnchor;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlTableRow;

public class OverviewPageTest {
	private static final File JMS_MAIN = new File(System.getProperty("jeus.home"),
			"config/node1/node1_jms_engine1/JMSMain.xml");

	private static HtmlPage open() throws Exception {
		HtmlPage home = ConsoleServer.browser().getPage(ConsoleServer.url("app"));
		return home.getAnchorByText("JMS destinations of node1_jms_engine1").click();
	}

	private static HtmlTableRow row(HtmlPage page, String name) {
		// The row whose first cell equals the name, or null when there is none, which the delete
		// test asserts.
		return page.getFirstByXPath("//tr[td[1]='" + name + "']");
	}

	private static String cell(HtmlPage page, String name, int column) {
		// getCell counts columns from 0.
		return row(page, name).getCell(column).asNormalizedText();
	}

	private static HtmlPage click(HtmlPage page, String name, String link) throws Exception {
		return ((HtmlAnchor) row(page, name).getFirstByXPath(".//a[.='" + link + "']")).click();
	}

	/** Adds a queue of the test's own to JMSMain.xml, not bound. */
	private static void addQueue(String name) throws Exception {
		String xml = new String(Files.readAllBytes(JMS_MAIN.toPath()), StandardCharsets.UTF_8);
		// Skips the write when the name is already there, so reruns add no duplicate; the
		// destination goes just before the closing root tag.
		if (!xml.contains("<name>" + name + "</name>"))
			Files.write(JMS_MAIN.toPath(), xml.replace("</jms-server>", "<destination><type>queue</type><name>" + name
					+ "</name></destination></jms-server>").getBytes(StandardCharsets.UTF_8));
	}

	private static boolean isBound(String name) throws Exception {
		MBeanServer server = ManagementFactory.getPlatformMBeanServer();
		// The full name a bound destination is registered under; isRegistered needs every key
		// property to match.
		return server.isRegistered(new ObjectName("JEUS:j2eeType=JeusService,jeusType=JMSDestinationResource,name="
				+ name + ",JMSEngine=node1_jms_engine1,J2EEServer=node1_container1,JMXManager=node1,JeusManager=node1"));
	}

	@Test
	public void listsQueueWithCountsTopicWithoutQueueCountsAndUnboundOne() throws Exception {
		HtmlPage page = open();
		// messages, pending, delivered, expired, remaining pending, waiting ack
		assertEquals("10 3 6 1", cell(page, "ExamplesQueue", 4) + " " + cell(page, "ExamplesQueue", 5) + " "
				+ cell(page, "ExamplesQueue", 6) + " " + cell(page, "ExamplesQueue", 7));
		assertEquals("100 5", cell(page, "ExamplesQueue", 8) + " " + cell(page, "ExamplesQueue", 9));
		assertEquals("5 2", cell(page, "ExamplesQueue", 12) + " " + cell(page, "ExamplesQueue", 13));
		assertEquals("3", cell(page, "ExamplesTopic", 4));
		// The topic's queue-only columns 12 and 13 are blank.
		assertEquals("", cell(page, "ExamplesTopic", 12) + cell(page, "ExamplesTopic", 13));
		assertEquals("no", cell(page, "SpareQueue", 3));
		// The unbound queue shows no and blank counts, and offers delete and bind.
		assertEquals("", cell(page, "SpareQueue", 4));
		assertEquals("delete bind", cell(page, "SpareQueue", 14));
	}

	@Test
	public void showsWhyTheDestinationsCannotBeRead() throws Exception {
		byte[] xml = Files.readAllBytes(JMS_MAIN.toPath());
		// An unclosed root makes the file unreadable; the page must show the parse exception's
		// name.
		Files.write(JMS_MAIN.toPath(), "<jms-server>".getBytes(StandardCharsets.UTF_8));
		try {
			assertTrue(open().asNormalizedText().contains("SAXParseException"));
		} finally {
			Files.write(JMS_MAIN.toPath(), xml);
		}
	}

	@Test
	public void bindsAnUnboundOneAndShows0024ForANameTheServerHolds() throws Exception {
		addQueue("BindQueue");
		HtmlPage page = open();
		HtmlAnchor bind = row(page, "BindQueue").getFirstByXPath(".//a[.='bind']");
		page = bind.click();
		assertTrue(page.asNormalizedText().contains("BindQueue was bound."));
		assertEquals("yes", cell(page, "BindQueue", 3));
		assertEquals("0", cell(page, "BindQueue", 4));
		assertTrue(isBound("BindQueue"));
		// Clicking the same anchor again asks to bind a name the server now holds, which must be
		// refused.
		page = bind.click();
		assertTrue(page.asNormalizedText().contains("The server refused to bind BindQueue."));
	}

	@Test
	public void deleteRemovesItFromThePageTheServerAndJMSMain() throws Exception {
		addQueue("DropQueue");
		// Bound first, so delete must also unregister it as well as drop it from the page and the
		// file.
		HtmlPage page = click(open(), "DropQueue", "bind");
		assertTrue(isBound("DropQueue"));
		page = click(page, "DropQueue", "delete");
		assertTrue(page.asNormalizedText().contains("DropQueue was removed."));
		assertNull(row(page, "DropQueue"));
		assertFalse(isBound("DropQueue"));
		assertFalse(new String(Files.readAllBytes(JMS_MAIN.toPath()), StandardCharsets.UTF_8).contains("DropQueue"));
	}
}
