/*
 * Tests the web server monitoring pages: the overview's listener list, connecting on a port kept
 * in a cookie, refresh, and the watch frameset's tree and data pages. The port travels only in the
 * view's cookie, so type must run before a connect or refresh click for the link to use the new
 * value.
 */
package jeus.tool.webadmin.page.JeusMonitoringWebtoBMonitoringService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;

import jeus.management.enterprise.agent.MEJBUtility;
import jeus.tool.webadmin.ConsoleServer;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.util.Cookie;

public class MonitoringTest {
	/**
	 * JUnit creates a new instance per test method, so each test starts with its own browser and
	 * cookies.
	 */
	private final WebClient browser = ConsoleServer.browser();

	private static String key() throws Exception {
		return "webtob1_" + InetAddress.getByName("localhost").getHostAddress() + "_9900";
	}

	private static String monitorPort() throws Exception {
		MEJBUtility.getMEJBUtility();
		// The port is read from the system property after the MEJB utility has been obtained.
		return System.getProperty("webserver.monitor.port");
	}

	private HtmlPage overview() throws Exception {
		HtmlPage home = browser.getPage(ConsoleServer.url("app"));
		return home.getAnchorByText("Web server monitoring").click();
	}

	/** Keeps the port in the view's cookie, as the connect link's script does. */
	private void type(String port) throws Exception {
		// A session cookie for host localhost under /webadmin, not secure.
		browser.getCookieManager().addCookie(new Cookie("localhost", key(), port, "/webadmin", null, false));
	}

	private HtmlPage connect(HtmlPage overview, String port) throws Exception {
		type(port);
		return overview.getAnchorByText("connect").click();
	}

	private String text(String url) throws Exception {
		return ((HtmlPage) browser.getPage(url)).asNormalizedText();
	}

	@Test
	public void listsTheWebServerListenersOfTheNode() throws Exception {
		HtmlPage overview = overview();
		assertTrue(overview.getElementById(key()) != null);
		assertTrue(overview.asNormalizedText(), overview.asNormalizedText().contains("webtob1\t"
				+ InetAddress.getByName("localhost").getHostAddress() + "\t9900\t \tnot connected"));
	}

	@Test
	public void connectsOnlyOnAPortWhereTheMonitorAnswers() throws Exception {
		for (String port : new String[] { "abc", "0" })
			assertTrue(port, connect(overview(), port).asNormalizedText().contains("Enter a positive monitor port."));
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		// The port was just free and is now closed, so nothing is expected to listen there.
		String closed = String.valueOf(socket.getLocalPort());
		assertTrue(connect(overview(), closed).asNormalizedText().contains("does not answer on that port"));

		HtmlPage connected = connect(overview(), monitorPort());
		assertTrue(connected.asNormalizedText().contains("Connected to the web server monitor."));
		assertTrue(connected.asNormalizedText().contains("\tconnected"));
		HtmlPage disconnected = connected.getAnchorByText("disconnect").click();
		assertTrue(disconnected.asNormalizedText().contains("not connected"));
	}

	@Test
	public void refreshReconnectsTheConnectedViewsOnAPositiveCookiePort() throws Exception {
		HtmlPage page = connect(overview(), monitorPort());
		page = page.getAnchorByText("refresh").click();
		assertTrue(page.asNormalizedText().contains("\tconnected"));
		// Zero in the cookie makes the next refresh leave the views not connected.
		type("0");
		page = page.getAnchorByText("refresh").click();
		assertTrue(page.asNormalizedText().contains("not connected"));
	}

	@Test
	public void watchesEachNodeOfTheConnectedWebServer() throws Exception {
		HtmlPage frameset = connect(overview(), monitorPort()).getAnchorByText("watch").click();
		HtmlPage tree = (HtmlPage) frameset.getFrameByName("tree").getEnclosedPage();
		// The main frame's raw response is checked, as served.
		assertTrue(frameset.getFrameByName("main").getEnclosedPage().getWebResponse().getContentAsString()
				.contains("Web server monitoring"));
		assertTrue(tree.asNormalizedText().contains("wnode2:"));
		// The tree's href is resolved against the tree page to an absolute URL to fetch.
		assertTrue(text(tree.getFullyQualifiedUrl(tree.getAnchorByText("All nodes").getHrefAttribute()).toString())
				.contains("wnode1\tlocalhost\t8088\t2\t3\t2\t4\t53\nwnode2\tlocalhost\t8089\t1\t1\t1\t1\t3"));
		String process = tree.getFullyQualifiedUrl(tree.getAnchorByText("processes").getHrefAttribute()).toString();
		String[][] pages = { { "Node", "Requests\t53" }, { "Handler", "hth0\t1\tRUN\t14" },
				{ "HandlerSummary", "hth0\t2\t1\t17" }, { "Process", "hth0\t4103\tMyGroup\tRUN\t3\t3.333333" },
				{ "Server", "MyGroup\tJSV\tRUN\t2\t11" }, { "Service", "hth1\t/app1\tMyGroup\t8\t0.25" } };
		for (String[] each : pages) {
			// Each data page's URL differs from the processes link only in the part before the
			// first &, e.g. _Process& becomes _Handler&.
			String url = process.replace("_Process&", "_" + each[0] + "&");
			assertTrue(each[0], text(url).contains(each[1]));
			// the pages refuse a node name that is no single command token
			assertTrue(each[0], text(url.replace("Swnode1", "Swnode1%20")).contains("No data."));
		}
	}
}
