/*
 * Triggers the web admin's init service once the application is deployed. contextInitialized
 * builds the init URL from the server IP address, the connectionPort init parameter and the
 * context path, then schedules a one-shot StartUpTask on a Timer; contextDestroyed cancels that
 * timer. The task waits for the SystemEngineService MBean to report active before it sends the
 * HTTP request.
 */
package jeus.tool.webadmin.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import jeus.management.JMXUtility;
import jeus.management.enterprise.agent.MEJBUtility;
import jeus.server.service.SystemEngineServiceMBean;
import jeus.util.VirtualDNS;
import jeus.util.properties.JeusManagerPropertyValues;

import sun.net.util.IPAddressUtil;

/**
 * Class <tt>ApplicationInitializer</tt> initializes application.
 */
public class ApplicationInitializer implements ServletContextListener {
	/**
	 * Created in contextInitialized and cancelled in contextDestroyed.
	 */
	private Timer timer;

	/**
	 * Class <tt>StartUpTask</tt> implements startup task.
	 */
	private static class StartUpTask extends TimerTask {
		private String requestURL;

		public StartUpTask(String url) {
			requestURL = url;
		}

		/**
		 * Any failure, from the MBean lookup to reading the response, is printed and ends the
		 * task; there is no retry.
		 */
		public void run() {
			BufferedReader in = null;
			try {
				MBeanServerConnection utility = MEJBUtility.getMEJBUtility();
				String nodeName = VirtualDNS.LOCAL_VIRTUALNAME;
				Hashtable<String, String> query = new Hashtable<String, String>();
				query.put("j2eeType", "JeusService");
				query.put("jeusType", "SystemEngineService");
				query.put("JMXManager", nodeName);
				query.put("JeusManager", nodeName);
				query.put("name", nodeName);
				// Every key of the object name uses the local virtual node name, selecting this
				// node's system engine service.
				SystemEngineServiceMBean mbean = (SystemEngineServiceMBean) JMXUtility.getProxy(utility, new ObjectName("JEUS", query), SystemEngineServiceMBean.class, false);

				// Polls once per second with no time limit, holding the timer thread until the
				// engine is active.
				while (!mbean.isActive()) {
					Thread.sleep(1000);
				}
				// once the system engine is active, request the webadmin init service
				URL initURL = new URL(requestURL);
				URLConnection conn = initURL.openConnection();
				conn.setUseCaches(false);
				conn.setDoInput(true);
				in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

				String line = null;
				// Reads the whole response and discards it so that the request runs to completion.
				while ((line = in.readLine()) != null) {
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public void contextInitialized(ServletContextEvent event) {
		ServletContext context = event.getServletContext();
		String port = context.getInitParameter("connectionPort");

		String address = JeusManagerPropertyValues.getServerServiceIpAddress();
        String contextPath = System.getProperty("jeus.tool.webadmin.context-path", "/webadmin");

        // A path given without a leading slash, such as "admin", becomes "/admin".
        contextPath = contextPath.startsWith("/") ? contextPath : "/" + contextPath;

        String url;

        if (IPAddressUtil.isIPv6LiteralAddress(address)) {
            url = String.format("http://[%1$s]:%2$s" + contextPath + "/app?service=init&type=init", address, port);
        } else {
            url = String.format("http://%1$s:%2$s" + contextPath + "/app?service=init&type=init", address, port);
        }

		if (url != null) {
			timer = new Timer();
			// Runs the task once, on the timer's own thread, at least one second later.
			timer.schedule(new StartUpTask(url), 1000);
		}
	}

	public void contextDestroyed(ServletContextEvent event) {
		// The timer's thread ends with the application.
		if (timer != null)
			timer.cancel();
	}
}
