/*
 * From a fresh browser, the init service request must answer with text containing Lock, and the
 * console home must then carry its title and list node1.
 */
package jeus.tool.webadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

public class StartTest {
	@Test
	public void answersTheInitRequestAndShowsHome() throws Exception {
		WebClient browser = ConsoleServer.browser();
		String created = browser.getPage(ConsoleServer.url("app?service=init&type=init")).getWebResponse()
				.getContentAsString();
		assertTrue(created, created.contains("Lock"));
		// The same browser is reused, so any cookie set by the init response is sent with the home
		// request.
		HtmlPage home = browser.getPage(ConsoleServer.url("app"));
		assertEquals("Web administration", home.getTitleText());
		assertTrue(home.asNormalizedText().contains("Node node1"));
	}
}
