// Stand-in for the app's server, part of GatewayServer: the download host of new versions, for the update services.
// An .apk under /download/ is sent with its length at the pace the data file gives (apkDownload), as a real download
// goes, so that a client can show its progress; its bytes are no signed package.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONObject;

class ServicesEndpoints {

	static void register(final GatewayServer server) {
		server.registerPath("/download/", new HttpHandler() {
			@Override
			public void handle(final HttpExchange exchange) throws IOException {
				// sent from its own thread: the server answers one request at a time and the other requests go on
				new Thread("apk download") {
					@Override
					public void run() {
						try {
							send(server, exchange);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}.start();
			}
		});
	}

	private static void send(GatewayServer server, HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		server.log.add(path);
		JSONObject pace = server.data.optJSONObject("apkDownload");
		if (!path.endsWith(".apk") || pace == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		int size = pace.optInt("bytes");
		int chunk = Math.max(1, pace.optInt("bytesPerSecond") / 10);
		byte[] name = ("apk " + path + "\n").getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		exchange.sendResponseHeaders(200, size);
		OutputStream out = exchange.getResponseBody();
		try {
			byte[] buf = new byte[chunk];
			for (int sent = 0; sent < size; sent += chunk) {
				int n = Math.min(chunk, size - sent);
				for (int i = 0; i < n; i++) {
					buf[i] = name[(sent + i) % name.length];
				}
				out.write(buf, 0, n);
				out.flush();
				Thread.sleep(100);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			out.close();
		}
	}
}
