package jeus.tool.webadmin.page.JeusMonitoringWebtoBMonitoringService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;

import net.sf.json.JSONObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The connection to the monitor of a web server. A command goes out as one line; its answer comes
 * back as one line holding a JSON object.
 */
public class WebtoBProxy {
	private static final Log logger = LogFactory.getLog(WebtoBProxy.class);

	/**
	 * Milliseconds, used both for connecting and for each read.
	 */
	private static final int TIMEOUT = 5000;

	private final Socket socket = new Socket();
	private final BufferedReader in;
	private final Writer out;

	/**
	 * Opens the connection to the monitor port of the address; fails when nothing answers there.
	 */
	public WebtoBProxy(String address, int port) throws IOException {
		socket.connect(new InetSocketAddress(address, port), TIMEOUT);
		// A monitor that stays silent makes readLine throw SocketTimeoutException after 5 seconds;
		// commandToJSON turns that into null.
		socket.setSoTimeout(TIMEOUT);
		in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
		out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
	}

	/**
	 * Sends the command and reads its answer.
	 * 
	 * @return the answer, or null when the connection fails or the answer is no JSON object
	 */
	public synchronized JSONObject commandToJSON(String command) {
		try {
			out.write(command + "\n");
			// Without the flush the command may stay in the writer while readLine waits for an
			// answer until the timeout.
			out.flush();
			String line = in.readLine();
			// A null line means the monitor closed the connection; text that is no JSON object
			// throws and ends as null.
			return line == null ? null : JSONObject.fromObject(line);
		} catch (Exception e) {
			logger.debug(command, e);
			return null;
		}
	}

	public void close() {
		try {
			socket.close();
		} catch (IOException e) {
			logger.debug("close", e);
		}
	}
}
