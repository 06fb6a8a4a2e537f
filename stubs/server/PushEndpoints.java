// Stand-in for the push server (JMP) that the bundled push client com.weltetia.cloud.jdpush keeps a socket open to:
// on this machine at the host of the app's server setting, on the gateway's port + 1000. It speaks the client's
// framing (4-byte big-endian length, then UTF-8 JSON with the op under "o"): REGX gives the device a registration id
// (rid), LOGN logs a registered device in, PI is a heartbeat, FIN the receipt of a message, ATAG/RTAG add and remove
// tags, the other requests are acknowledged; each request with a reqid is answered OK (or ERR) with that reqid.
// send() pushes one notification (SMSG) to every device logged in. Each request shows in the gateway's log as
// "push <op>". The port stays open across gateway restarts; each new gateway starts with no devices.
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PushEndpoints {

	private static ServerSocket listening;
	private static GatewayServer current;
	/** rid -> the socket of the device that holds it (null until it logs in on a connection) */
	private static final Map<String, Socket> devices = new LinkedHashMap<String, Socket>();
	private static final Map<String, Set<String>> tags = new LinkedHashMap<String, Set<String>>();
	/** the app id (aid) each rid registered with */
	private static final Map<String, String> apps = new LinkedHashMap<String, String>();
	/** message ids the devices have confirmed (FIN) */
	public static final List<String> receipts = new java.util.concurrent.CopyOnWriteArrayList<String>();
	private static int nextMid = 1;

	static synchronized void register(GatewayServer server, String baseUrl) {
		current = server;
		devices.clear();
		tags.clear();
		apps.clear();
		receipts.clear();
		if (listening == null) {
			URI uri = URI.create(baseUrl);
			try {
				listening = new ServerSocket(uri.getPort() + 1000, 50, InetAddress.getByName(uri.getHost()));
			} catch (IOException e) {
				// the gateway goes on without push
				System.err.println("push server not started: " + e);
				return;
			}
			Thread accept = new Thread("push server") {
				@Override
				public void run() {
					while (true) {
						try {
							final Socket socket = listening.accept();
							Thread reader = new Thread("push connection") {
								@Override
								public void run() {
									serve(socket);
								}
							};
							reader.setDaemon(true);
							reader.start();
						} catch (IOException e) {
							return;
						}
					}
				}
			};
			accept.setDaemon(true);
			accept.start();
		}
	}

	/** Pushes a notification to every device logged in; returns how many it went to. */
	public static synchronized int send(String title, String content) throws JSONException, IOException {
		int sent = 0;
		for (Map.Entry<String, Socket> device : devices.entrySet()) {
			if (device.getValue() == null || device.getValue().isClosed()) {
				continue;
			}
			JSONObject notice = new JSONObject();
			notice.put("noticetype", 1);
			notice.put("customstyle", 0);
			notice.put("title", title);
			notice.put("content", content);
			notice.put("noticeclean", 1);
			JSONObject msg = new JSONObject();
			msg.put("o", "SMSG");
			msg.put("aid", apps.get(device.getKey()));
			msg.put("rid", device.getKey());
			msg.put("mid", String.valueOf(nextMid++));
			msg.put("ct", notice.toString());
			write(device.getValue(), msg);
			sent++;
		}
		return sent;
	}

	/** The tags a device holds now. */
	public static synchronized List<String> tagsOf(String rid) {
		Set<String> held = tags.get(rid);
		return held == null ? new ArrayList<String>() : new ArrayList<String>(held);
	}

	private static void serve(Socket socket) {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			while (true) {
				int length = in.readInt();
				byte[] body = new byte[length];
				in.readFully(body);
				JSONObject request = new JSONObject(new String(body, "UTF-8"));
				JSONObject reply = answer(socket, request);
				if (reply != null) {
					write(socket, reply);
				}
			}
		} catch (IOException e) {
			// the device went away
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// closed already
			}
		}
	}

	private static synchronized JSONObject answer(Socket socket, JSONObject request) throws JSONException {
		String op = request.optString("o");
		if (current != null) {
			current.log.add("push " + op);
		}
		JSONObject reply = new JSONObject();
		reply.put("o", "OK");
		if (request.has("reqid")) {
			reply.put("reqid", request.getString("reqid"));
		}
		String aid = request.optString("aid");
		String rid = rid(socket);
		// the client hands each message to the app of its aid
		reply.put("aid", aid.length() > 0 || rid == null ? aid : apps.get(rid));
		if ("REGX".equals(op) || "LOGN".equals(op)) {
			if (aid.length() == 0) {
				return error(reply, "no app id");
			}
			// a registration id is 32 hex digits (MD5 of the app id and device) followed by the client's version
			rid = "REGX".equals(op) ? md5(aid + "/" + request.optString("ct")) + request.optString("v") : request.optString("rid");
			if (rid.length() == 0) {
				return error(reply, "no rid");
			}
			devices.put(rid, socket);
			apps.put(rid, aid);
			reply.put("rid", rid);
		} else if ("PI".equals(op)) {
			return null;
		} else if ("FIN".equals(op)) {
			receipts.add(request.optString("mid"));
			return null;
		} else if (rid == null) {
			return error(reply, "not logged in");
		} else if ("ATAG".equals(op) || "RTAG".equals(op)) {
			Set<String> held = tags.get(rid);
			if (held == null) {
				held = new LinkedHashSet<String>();
				tags.put(rid, held);
			}
			if ("ATAG".equals(op)) {
				held.add(request.optString("tags"));
			} else {
				held.remove(request.optString("tags"));
			}
		}
		return reply;
	}

	private static String md5(String text) {
		try {
			byte[] hash = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : hash) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject error(JSONObject reply, String why) throws JSONException {
		reply.put("o", "ERR");
		reply.put("err", why);
		return reply;
	}

	private static String rid(Socket socket) {
		for (Map.Entry<String, Socket> device : devices.entrySet()) {
			if (device.getValue() == socket) {
				return device.getKey();
			}
		}
		return null;
	}

	private static void write(Socket socket, JSONObject msg) {
		try {
			byte[] body = msg.toString().getBytes("UTF-8");
			OutputStream out = socket.getOutputStream();
			synchronized (socket) {
				out.write(new byte[] { (byte) (body.length >>> 24), (byte) (body.length >>> 16), (byte) (body.length >>> 8), (byte) body.length });
				out.write(body);
				out.flush();
			}
		} catch (IOException e) {
			// the device went away; it connects again
		}
	}
}
