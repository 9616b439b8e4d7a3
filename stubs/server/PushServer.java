/* Stand-in for the game's push server: keeps registrations posted to it, by GCM id. */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushServer {
	public final Map<String, Map<String, String>> registrations = new ConcurrentHashMap<>();
	private final HttpServer server;

	public PushServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			Map<String, String> form = new HashMap<>();
			for (String field : new String(exchange.getRequestBody().readAllBytes()).split("&")) {
				String[] pair = field.split("=", 2);
				form.put(pair[0], URLDecoder.decode(pair[1], "UTF-8"));
			}
			int status = 200;
			String path = exchange.getRequestURI().getPath();
			if (path.equals("/register")) {
				registrations.put(form.get("reg_id"), form);
			} else if (path.equals("/unregister")) {
				registrations.remove(form.get("reg_id"));
			} else {
				status = 404;
			}
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
		});
		server.start();
	}

	public String url() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}
}
