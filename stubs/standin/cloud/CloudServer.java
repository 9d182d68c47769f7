// Stand-in for the router cloud service (the app's server side, which can't be had here): a small
// HTTPS server on this machine speaking the app's protocol, POST of JSON to /cmdid=NNNN, a JSON
// reply with errcode/errmsg. It keeps accounts, sessions, routers and bindings in memory and
// answers from the request; each area's commands are registered by its *Commands class.
package standin.cloud;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class CloudServer {
	/** The key store of the server's certificate; clients trust it through javax.net.ssl.trustStore. */
	public static final String KEY_STORE = "target/standin-tls.p12";
	public static final String KEY_PASS = "standin";

	public interface Command {
		void handle(JSONObject body, JSONObject reply) throws Exception;
	}

	public static class Account {
		public String name;
		public String passwd;
		public String userId;
		public final List<String> boundMacs = new ArrayList<String>();
	}

	public static class Router {
		public String deviceId;
		public String mac;
		public String name;
		public String version;
		public boolean online;
		public boolean registered;
		/** Per-area settings of this router (WiFi name, timer, update state ...). */
		public final Map<String, Object> settings = new ConcurrentHashMap<String, Object>();
	}

	public final int port;
	public final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
	public final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	public final Map<String, Router> routers = new ConcurrentHashMap<String, Router>();
	/** Settings of the service itself (app version on offer, ...), set by a run or a test. */
	public final Map<String, String> config = new ConcurrentHashMap<String, String>();
	private final Map<String, Command> commands = new ConcurrentHashMap<String, Command>();
	private HttpsServer server;

	public CloudServer(int port) {
		this.port = port;
		AccountCommands.register(this);
		HomeCommands.register(this);
		BindCommands.register(this);
		NetCommands.register(this);
		FirmwareCommands.register(this);
	}

	public void on(String cmdid, Command command) {
		commands.put(cmdid, command);
	}

	public Account addAccount(String name, String passwdHash) {
		Account account = new Account();
		account.name = name;
		account.passwd = passwdHash;
		account.userId = String.valueOf(100000 + accounts.size() + 1);
		accounts.put(name, account);
		return account;
	}

	public Router addRouter(String mac, String name, String version, boolean online, boolean registered) {
		Router router = new Router();
		router.deviceId = "R" + (routers.size() + 1);
		router.mac = mac;
		router.name = name;
		router.version = version;
		router.online = online;
		router.registered = registered;
		routers.put(mac, router);
		return router;
	}

	public String openSession(Account account) {
		String sessionId = UUID.randomUUID().toString();
		sessions.put(sessionId, account.name);
		return sessionId;
	}

	/** The account of the body's sessionid, or null when the session is unknown. */
	public Account account(JSONObject body) {
		String name = sessions.get(body.optString("sessionid"));
		return name == null ? null : accounts.get(name);
	}

	public Router routerById(String deviceId) {
		for (Router router : routers.values())
			if (router.deviceId.equals(deviceId))
				return router;
		return null;
	}

	public synchronized CloudServer start() throws Exception {
		server = HttpsServer.create(new InetSocketAddress(port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		server.createContext("/", exchange -> {
			JSONObject reply = new JSONObject();
			try (InputStream in = exchange.getRequestBody()) {
				JSONObject body = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				reply.put("transid", body.optString("transid"));
				reply.put("cmdtype", body.optString("cmdtype"));
				reply.put("md5", "");
				reply.put("errcode", "0");
				reply.put("errmsg", "");
				Command command = commands.get(body.optString("cmdid"));
				if (command == null) {
					reply.put("errcode", "-1");
					reply.put("errmsg", "unknown cmdid " + body.optString("cmdid"));
				} else {
					command.handle(body, reply);
				}
			} catch (Exception e) {
				try {
					reply.put("errcode", "-1");
					reply.put("errmsg", String.valueOf(e));
				} catch (Exception ignored) {
				}
			}
			byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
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

	/** The key store the build makes with keytool (pom.xml). */
	private static SSLContext sslContext() throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(KEY_STORE)) {
			store.load(in, KEY_PASS.toCharArray());
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, KEY_PASS.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}
}
