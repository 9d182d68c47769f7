// Stand-in for the public-address service ipinfo.service.example (outside this machine): a small
// HTTP server on the address the hosts file gives that name (127.0.0.3, port 80). GET
// /remote_addr_raw answers the address the request came from, bare text, as the service does.
package standin.ipinfo;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class IpInfoServer {
	private final String host;
	private final int port;
	private HttpServer server;

	public IpInfoServer(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public synchronized IpInfoServer start() throws Exception {
		server = HttpServer.create(new InetSocketAddress(host, port), 0);
		server.createContext("/remote_addr_raw", exchange -> {
			byte[] out = exchange.getRemoteAddress().getAddress().getHostAddress().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
			exchange.sendResponseHeaders(200, out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		return this;
	}

	public synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	public static void main(String[] args) throws Exception {
		new IpInfoServer(args.length > 0 ? args[0] : "127.0.0.3", args.length > 1 ? Integer.parseInt(args[1]) : 80).start();
	}
}
