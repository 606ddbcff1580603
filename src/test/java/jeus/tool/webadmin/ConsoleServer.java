package jeus.tool.webadmin;

import java.net.ServerSocket;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

import com.gargoylesoftware.htmlunit.WebClient;

/**
 * The console in an embedded Jetty, as web.xml joins it, started once for all tests of the run.
 */
public class ConsoleServer {
	private static int port;

	/** The console's web application, whose context parameters a test may change while it runs. */
	public static WebAppContext context;

	public static synchronized String url(String path) throws Exception {
		if (port == 0) {
			// Port 0 lets the system pick a free port. The socket is closed so Jetty can bind that
			// port, and another process could take it in between.
			ServerSocket socket = new ServerSocket(0);
			final int free = socket.getLocalPort();
			socket.close();
			Server server = new Server(free);
			context = new WebAppContext("src/main/webapp", "/webadmin") {
				// web.xml names the port of jetty:run; the initializer is to request this one
				protected void startWebapp() throws Exception {
					getInitParams().put("connectionPort", String.valueOf(free));
					super.startWebapp();
				}
			};
			// Classes come from the test classpath first, so the console and the tests use the
			// same classes.
			context.setParentLoaderPriority(true);
			server.setHandler(context);
			server.start();
			// The port is set only once start has succeeded, so a failed start is tried again on
			// the next call.
			port = free;
		}
		return "http://localhost:" + port + "/webadmin/" + path;
	}

	/** A browser with JavaScript off. */
	public static WebClient browser() {
		WebClient browser = new WebClient();
		browser.getOptions().setJavaScriptEnabled(false);
		browser.getOptions().setCssEnabled(false);
		return browser;
	}
}
