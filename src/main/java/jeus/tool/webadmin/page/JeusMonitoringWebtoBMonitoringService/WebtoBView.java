package jeus.tool.webadmin.page.JeusMonitoringWebtoBMonitoringService;

import java.io.IOException;

/**
 * A web server listener of the node: the web server at its address, and the connection to that web
 * server's monitor while the view is connected.
 */
public class WebtoBView {
	private final String listenerId;
	private final String address;
	/**
	 * The listener's port, part of the key; the monitor port is passed to connect apart from it.
	 */
	private final long port;
	private WebtoBProxy proxy;

	public WebtoBView(String listenerId, String address, long port) {
		this.listenerId = listenerId;
		this.address = address;
		this.port = port;
	}

	public String getListenerId() {
		return listenerId;
	}

	public String getAddress() {
		return address;
	}

	public long getPort() {
		return port;
	}

	/** The monitor connection, null while not connected. */
	public WebtoBProxy getProxy() {
		return proxy;
	}

	/** Connects to the monitor port of the web server, dropping any earlier connection. */
	public void connect(int port) throws IOException {
		// The old connection is closed first, so when the new one fails the view is left
		// unconnected, proxy null.
		disconnect();
		proxy = new WebtoBProxy(address, port);
	}

	public void disconnect() {
		if (proxy != null) {
			proxy.close();
			proxy = null;
		}
	}

	public boolean isConnected() {
		return proxy != null;
	}

	/** The key of the view, also the name of the cookie that keeps its monitor port. */
	@Override
	public String toString() {
		// E.g. "L1_host_9999".
		return listenerId + "_" + address + "_" + port;
	}
}
