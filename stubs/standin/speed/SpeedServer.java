// Stand-in for the speed-test servers and their match service (can't be had here): plain-socket
// HTTP on this machine. Port 9000 answers mobilematch.do with a server of the app's own table
// (TalrivexSetting) chosen by the request's city and operator; port 8092 (all addresses, so every
// 127.0.113.N of the table reaches it) does check-in/release with keys it issues, streams
// /speed/30MB.dat until the client closes (or for downloadMs), drains /speed/doAnalsLoad.do, and
// keeps what /dataServer/uploadData receives. Both ports serve every path.
package standin.speed;

import com.talrivex.speedTest.impl.TalrivexSetting;

import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SpeedServer {
	public static final int MATCH_PORT = 9000;
	public static final int SPEED_PORT = 8092;

	/** Check-in answers "0" (refused) while set. */
	public volatile boolean refuseCheckIn = false;
	/** The next this many download connections are answered 404 (and streamed all the same). */
	public final AtomicInteger refusedDownloads = new AtomicInteger();
	/** Download connections end after this many ms (0: when the client closes). */
	public volatile long downloadMs = 0;
	/** Rate of each data connection, both ways (bytes per second). */
	public volatile int bytesPerSecond = 2500000;
	/** Keys issued at check-in and not yet released -> the address the client checked in at. */
	public final Map<String, String> keys = new ConcurrentHashMap<String, String>();
	/** Keys released, in order. */
	public final List<String> released = Collections.synchronizedList(new ArrayList<String>());
	/** Bodies received by /dataServer/uploadData, in order. */
	public final List<String> uploads = Collections.synchronizedList(new ArrayList<String>());

	private final List<ServerSocket> listeners = new ArrayList<ServerSocket>();
	private final Set<Socket> open = ConcurrentHashMap.newKeySet();

	public static void main(String[] args) throws Exception {
		new SpeedServer().start();
		System.out.println("speed stand-in: match on " + MATCH_PORT + ", speed servers on " + SPEED_PORT);
		Thread.currentThread().join();
	}

	public synchronized SpeedServer start() throws IOException {
		for (int port : new int[] {MATCH_PORT, SPEED_PORT}) {
			final ServerSocket listener = new ServerSocket();
			listener.setReuseAddress(true);
			listener.bind(new InetSocketAddress(port));
			listeners.add(listener);
			daemon(() -> {
				while (!listener.isClosed()) {
					try {
						Socket socket = listener.accept();
						open.add(socket);
						daemon(() -> serve(socket));
					} catch (IOException e) {
						// closed by stop()
					}
				}
			});
		}
		return this;
	}

	public synchronized void stop() {
		for (ServerSocket listener : listeners)
			close(listener);
		listeners.clear();
		for (Socket socket : open)
			close(socket);
	}

	private void serve(Socket socket) {
		try {
			socket.setSoTimeout(30000);
			InputStream in = new BufferedInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			String head = readHead(in);
			if (head == null)
				return; // a bare connect (the engine's TCP ping)
			String[] lines = head.split("\r\n");
			String[] request = lines[0].split(" ");
			int length = 0;
			for (String line : lines)
				if (line.toLowerCase().startsWith("content-length:"))
					length = Integer.parseInt(line.substring(15).trim());
			String path = request[1].split("\\?")[0];
			Map<String, String> params = query(request[1]);
			if (path.equals("/speed/30MB.dat")) {
				String status = refusedDownloads.getAndUpdate(n -> Math.max(0, n - 1)) > 0 ? "404 Not Found" : "200 OK";
				out.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/octet-stream\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
				stream(out);
			} else if (path.equals("/speed/doAnalsLoad.do")) {
				drain(in);
			} else {
				String body = new String(in.readNBytes(length), StandardCharsets.UTF_8);
				if (path.equals("/speed/interface/mobilematch.do")) {
					reply(out, 200, match(params).toString());
				} else if (path.equals("/speed/dovalid") && request[0].equals("GET")) {
					reply(out, 200, checkIn(socket));
				} else if (path.equals("/speed/dovalid")) {
					boolean known = keys.remove(String.valueOf(params.get("key"))) != null;
					if (known)
						released.add(params.get("key"));
					reply(out, 200, known ? "1" : "-1");
				} else if (path.equals("/dataServer/uploadData")) {
					uploads.add(body);
					reply(out, 200, "ok");
				} else {
					reply(out, 404, "not found");
				}
			}
		} catch (Exception e) {
			// client gone or idle
		} finally {
			close(socket);
			open.remove(socket);
		}
	}

	private String checkIn(Socket socket) {
		if (refuseCheckIn)
			return "0";
		String key = UUID.randomUUID().toString().replace("-", "");
		keys.put(key, socket.getLocalAddress().getHostAddress());
		return "1:" + key;
	}

	/** The table row in the request's city with its operator; else one of the two; else the first row. */
	private JSONObject match(Map<String, String> params) throws Exception {
		String city = String.valueOf(params.get("city")).replace("市", "");
		String operator = operatorOf(String.valueOf(params.get("mobileoperid")));
		String[] chosen = null;
		int best = -1;
		for (String[] row : TalrivexSetting.serverConfig) {
			int score = (row[7].equals(city) ? 2 : 0) + (row[6].equals(operator) ? 1 : 0);
			if (score > best) {
				best = score;
				chosen = row;
			}
		}
		JSONObject server = new JSONObject();
		server.put("hostid", chosen[0]);
		server.put("port", chosen[1]);
		server.put("hostip", chosen[2]);
		server.put("hostname", chosen[5]);
		server.put("city", chosen[7]);
		server.put("pname", chosen[8]);
		return server;
	}

	private static String operatorOf(String mccMnc) {
		switch (mccMnc) {
			case "46000": case "46002": case "46004": case "46007": case "46008":
				return "移动";
			case "46001": case "46006": case "46009":
				return "联通";
			case "46003": case "46005": case "46011":
				return "电信";
			case "46020":
				return "铁通";
			default:
				return "";
		}
	}

	private void stream(OutputStream out) throws Exception {
		byte[] chunk = new byte[16384];
		new Random().nextBytes(chunk);
		long start = System.nanoTime(), sent = 0;
		while (downloadMs == 0 || System.nanoTime() - start < downloadMs * 1000000) {
			out.write(chunk);
			sent += chunk.length;
			pace(start, sent);
		}
	}

	private void drain(InputStream in) throws Exception {
		byte[] buffer = new byte[16384];
		long start = System.nanoTime(), received = 0;
		int len;
		while ((len = in.read(buffer)) != -1) {
			received += len;
			pace(start, received);
		}
	}

	private void pace(long start, long bytes) throws InterruptedException {
		long ahead = bytes * 1000 / bytesPerSecond - (System.nanoTime() - start) / 1000000;
		if (ahead > 0)
			Thread.sleep(ahead);
	}

	/** Request line and headers up to the blank line, or null when the client sends none. */
	private static String readHead(InputStream in) throws IOException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		int b, matched = 0;
		try {
			while (matched < 4 && (b = in.read()) != -1) {
				head.write(b);
				matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
			}
		} catch (IOException e) {
			return null;
		}
		return matched == 4 ? head.toString(StandardCharsets.ISO_8859_1) : null;
	}

	private static Map<String, String> query(String target) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		int q = target.indexOf('?');
		if (q >= 0)
			for (String pair : target.substring(q + 1).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		return params;
	}

	private static void reply(OutputStream out, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: text/plain; charset=UTF-8\r\nContent-Length: "
				+ bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.write(bytes);
		out.flush();
	}

	private static void daemon(Runnable runnable) {
		Thread thread = new Thread(runnable, "speed-standin");
		thread.setDaemon(true);
		thread.start();
	}

	private static void close(java.io.Closeable closeable) {
		try {
			closeable.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
