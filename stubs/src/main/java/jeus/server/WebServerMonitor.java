/*
 * Stand-in for the web server's monitor. It listens on loopback on the port of the setting
 * webserver.monitor.port (unset or 0: a free port, which it writes back to the setting) and answers each
 * command line with one JSON object line, which it computes from the state file
 * webserver/monitor.json under the host's home (the web server's nodes with their handlers,
 * clients, servers, processes and services).
 */
package jeus.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import jeus.util.JeusBootstrapProperties;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class WebServerMonitor implements Runnable {
	private final Socket client;

	private WebServerMonitor(Socket client) {
		this.client = client;
	}

	public static void start() throws IOException {
		final ServerSocket server = new ServerSocket(Integer.getInteger("webserver.monitor.port", 0), 50,
				InetAddress.getLoopbackAddress());
		System.setProperty("webserver.monitor.port", String.valueOf(server.getLocalPort()));
		System.out.println("Web server monitor stand-in listens on port " + server.getLocalPort());
		daemon(new Runnable() {
			public void run() {
				try {
					while (true)
						daemon(new WebServerMonitor(server.accept()));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private static void daemon(Runnable task) {
		Thread thread = new Thread(task, "web server monitor");
		thread.setDaemon(true);
		thread.start();
	}

	/** Answers the lines of one connection until the console closes it. */
	public void run() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
			Writer out = new OutputStreamWriter(client.getOutputStream(), "UTF-8");
			for (String line; (line = in.readLine()) != null;) {
				out.write(answer(line) + "\n");
				out.flush();
			}
		} catch (IOException e) {
			// the connection is closed
		} finally {
			try {
				client.close();
			} catch (IOException e) {
			}
		}
	}

	/** The answer to "[@node] command [option]": {node: [{name, data}]}, or {node: [], error}. */
	static JSONObject answer(String line) throws IOException {
		File file = new File(JeusBootstrapProperties.JEUS_HOME, "webserver/monitor.json");
		JSONObject state = JSONObject.fromObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		String[] words = line.trim().split("\\s+", 2);
		String target = words[0].startsWith("@") ? words[0].substring(1) : null;
		String command = target == null ? line.trim() : words.length > 1 ? words[1].trim().replaceAll("\\s+", " ") : "";
		JSONObject data = new JSONObject();
		JSONObject node = null;
		if (target == null && command.equals("wi")) {
			target = state.getString("domain");
			JSONArray nodes = new JSONArray();
			for (Object each : state.getJSONArray("node"))
				nodes.add(summary((JSONObject) each));
			data.put("node", nodes);
		} else {
			for (Object each : state.getJSONArray("node")) {
				if (((JSONObject) each).getString("name").equals(target))
					node = (JSONObject) each;
			}
			if (node == null)
				return error("no such node: " + target);
			if (command.equals("wi"))
				data.put("webtob", summary(node));
			else if (command.equals("st -v"))
				data.put("server", servers(node));
			else if (command.equals("ci") || command.equals("ci -S") || command.equals("st -p")
					|| command.equals("st -s"))
				data.put("hth", handlers(node, command));
			else
				return error("unknown command: " + command);
		}
		JSONObject entry = new JSONObject();
		entry.put("name", target);
		entry.put("data", data);
		JSONObject reply = new JSONObject();
		reply.put("node", new JSONArray().element(entry));
		return reply;
	}

	private static JSONObject error(String message) {
		JSONObject reply = new JSONObject();
		reply.put("node", new JSONArray());
		reply.put("error", message);
		return reply;
	}

	/** A node with the counts of its handlers, clients, servers and processes and its requests. */
	private static JSONObject summary(JSONObject node) {
		JSONObject row = new JSONObject();
		row.put("name", node.get("name"));
		row.put("hostname", node.get("hostname"));
		row.put("port", node.get("port"));
		int clients = 0, processes = 0;
		long count = 0;
		for (Object hth : node.getJSONArray("hth"))
			clients += ((JSONObject) hth).getJSONArray("client").size();
		for (Object server : node.getJSONArray("server")) {
			processes += ((JSONObject) server).getJSONArray("process").size();
			count += (long) sum(((JSONObject) server).getJSONArray("process"), "count", -1);
		}
		row.put("hth", node.getJSONArray("hth").size());
		row.put("client", clients);
		row.put("server", node.getJSONArray("server").size());
		row.put("process", processes);
		row.put("count", count);
		return row;
	}

	/** Each server with its state (RUN while a process runs), its processes and requests. */
	private static JSONArray servers(JSONObject node) {
		JSONArray rows = new JSONArray();
		for (Object each : node.getJSONArray("server")) {
			JSONObject server = (JSONObject) each;
			JSONArray processes = server.getJSONArray("process");
			String status = "RDY";
			for (Object process : processes) {
				if ("RUN".equals(((JSONObject) process).getString("status")))
					status = "RUN";
			}
			JSONObject row = new JSONObject();
			row.put("name", server.get("name"));
			row.put("type", server.get("type"));
			row.put("status", status);
			row.put("process", processes.size());
			row.put("count", (long) sum(processes, "count", -1));
			rows.add(row);
		}
		return rows;
	}

	/**
	 * Each handler (hth) with, for ci, its clients; for ci -S, their count, requests and running
	 * ones; for st -p, the server processes it feeds; for st -s, the requests and average time of
	 * each service through it.
	 */
	private static JSONArray handlers(JSONObject node, String command) {
		JSONArray rows = new JSONArray();
		JSONArray hths = node.getJSONArray("hth");
		for (int i = 0; i < hths.size(); i++) {
			JSONArray clients = hths.getJSONObject(i).getJSONArray("client");
			JSONObject row = new JSONObject();
			row.put("name", hths.getJSONObject(i).get("name"));
			if (command.equals("ci")) {
				row.put("client", clients);
			} else if (command.equals("ci -S")) {
				int running = 0;
				for (Object client : clients) {
					if ("RUN".equals(((JSONObject) client).getString("status")))
						running++;
				}
				row.put("client", clients.size());
				row.put("run", running);
				row.put("count", (long) sum(clients, "count", -1));
			} else if (command.equals("st -p")) {
				JSONArray processes = new JSONArray();
				for (Object server : node.getJSONArray("server")) {
					for (Object each : ((JSONObject) server).getJSONArray("process")) {
						JSONObject process = (JSONObject) each;
						if (process.getInt("hth") != i)
							continue;
						JSONObject entry = new JSONObject();
						entry.put("pid", process.get("pid"));
						entry.put("server", ((JSONObject) server).get("name"));
						entry.put("status", process.get("status"));
						entry.put("count", process.get("count"));
						entry.put("avg", average(process.getDouble("time"), process.getLong("count")));
						processes.add(entry);
					}
				}
				row.put("process", processes);
			} else {
				JSONArray services = new JSONArray();
				for (Object each : node.getJSONArray("service")) {
					JSONObject service = (JSONObject) each;
					long count = (long) sum(service.getJSONArray("call"), "count", i);
					JSONObject entry = new JSONObject();
					entry.put("name", service.get("name"));
					entry.put("server", service.get("server"));
					entry.put("count", count);
					entry.put("avg", average(sum(service.getJSONArray("call"), "time", i), count));
					services.add(entry);
				}
				row.put("service", services);
			}
			rows.add(row);
		}
		return rows;
	}

	/** The sum of the field over the items, only those of the handler hth unless it is -1. */
	private static double sum(JSONArray items, String field, int hth) {
		double sum = 0;
		for (Object each : items) {
			JSONObject item = (JSONObject) each;
			if (hth == -1 || item.getInt("hth") == hth)
				sum += item.getDouble(field);
		}
		return sum;
	}

	private static double average(double time, long count) {
		return count == 0 ? 0 : time / count;
	}
}
