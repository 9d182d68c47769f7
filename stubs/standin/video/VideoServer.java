// Stand-in for the video-metadata service (VideoSiteParse at 203.0.113.10:63939, outside this
// machine; the app reaches it through the testnet.prefix setting, e.g. at 127.0.113.10): an HTTP
// server that serves its media under /media/<name> and answers
// /Service.asmx/VideoSiteParse?url=<media url>&quality=<n>&timeout_ms=<n> with the metadata it reads
// from that media's MP4 boxes, as the JSON UrlParser reads ({"status":"fail"} for other urls).
package standin.video;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VideoServer {
	public final String host;
	public final int port;
	/** The media served, by name; a run or a test may add its own MP4 files. */
	public final Map<String, byte[]> media = new ConcurrentHashMap<String, byte[]>();
	private HttpServer server;

	public VideoServer(String host, int port) {
		this.host = host;
		this.port = port;
		media.put("clip.mp4", MediaClip.bytes());
	}

	public String mediaUrl(String name) {
		return "http://" + host + ":" + port + "/media/" + name;
	}

	public synchronized VideoServer start() throws Exception {
		server = HttpServer.create(new InetSocketAddress(host, port), 0);
		server.createContext("/media/", exchange -> {
			byte[] bytes = media.get(exchange.getRequestURI().getPath().substring("/media/".length()));
			if (bytes == null)
				send(exchange, 404, new byte[0], "text/plain");
			else
				send(exchange, 200, bytes, "video/mp4");
		});
		server.createContext("/Service.asmx/VideoSiteParse", exchange -> {
			JSONObject reply = new JSONObject();
			try {
				Map<String, String> query = new ConcurrentHashMap<String, String>();
				for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
					String[] kv = pair.split("=", 2);
					query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
				}
				String url = query.get("url");
				String path = URI.create(url).getPath();
				byte[] bytes = path.startsWith("/media/") ? media.get(path.substring("/media/".length())) : null;
				if (bytes == null) {
					reply.put("status", "fail");
				} else {
					describe(ByteBuffer.wrap(bytes), reply);
					reply.put("status", "ok");
					reply.put("Title", path.substring("/media/".length()));
					reply.put("Quality", Integer.parseInt(query.get("quality")));
					reply.put("UrlCount", 1);
					reply.put("Urls", new JSONArray().put(url));
				}
			} catch (Exception e) {
				reply = new JSONObject();
				try {
					reply.put("status", "fail");
				} catch (Exception ignored) {
				}
			}
			send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
		});
		server.start();
		return this;
	}

	public synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	private static void send(HttpExchange exchange, int status, byte[] body, String type) throws java.io.IOException {
		exchange.getResponseHeaders().add("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}

	/** One track's values from its boxes. */
	private static class Track {
		String handler = "", format = "";
		long timescale = 1, duration, samples, bytes;
		int width, height, channels, sampleSize, sampleRate;
	}

	/** Fills MetaData, Audio and Video from the file's boxes; data rates in Mbit/s, durations in s. */
	static void describe(ByteBuffer file, JSONObject reply) throws Exception {
		double[] movie = new double[2]; // timescale, duration
		java.util.List<Track> tracks = new java.util.ArrayList<Track>();
		walk(file, 0, file.limit(), movie, tracks, null);
		double duration = movie[1] / movie[0];
		JSONObject video = new JSONObject().put("Width", 0).put("Height", 0).put("VideoDataRate", 0).put("FrameRate", 0).put("CodecId", 0);
		JSONObject audio = new JSONObject().put("AudioDataRate", 0).put("AudioSampleRate", 0).put("AudioSampleSize", 0)
				.put("Stereo", false).put("Channels", 0).put("CodecId", 0);
		boolean hasVideo = false, hasAudio = false;
		for (Track t : tracks) {
			double seconds = (double) t.duration / t.timescale;
			double rate = t.bytes * 8 / seconds / 1e6;
			if (t.handler.equals("vide")) {
				hasVideo = true;
				video.put("Width", t.width).put("Height", t.height).put("VideoDataRate", rate).put("FrameRate", t.samples / seconds)
						.put("CodecId", t.format.equals("avc1") ? 7 : 0);
			} else if (t.handler.equals("soun")) {
				hasAudio = true;
				audio.put("AudioDataRate", rate).put("AudioSampleRate", t.sampleRate).put("AudioSampleSize", t.sampleSize)
						.put("Stereo", t.channels == 2).put("Channels", t.channels).put("CodecId", t.format.equals("mp4a") ? 10 : 0);
			}
		}
		reply.put("MetaData", new JSONObject().put("Duration", duration).put("TotalDataRate", file.limit() * 8 / duration / 1e6)
				.put("TotalSize", file.limit()).put("hasVideo", hasVideo).put("hasAudio", hasAudio));
		reply.put("Audio", audio);
		reply.put("Video", video);
	}

	private static void walk(ByteBuffer b, int start, int end, double[] movie, java.util.List<Track> tracks, Track t) {
		for (int pos = start; pos + 8 <= end;) {
			int size = b.getInt(pos);
			String type = new String(new byte[] { b.get(pos + 4), b.get(pos + 5), b.get(pos + 6), b.get(pos + 7) }, StandardCharsets.ISO_8859_1);
			if (size < 8)
				size = end - pos;
			int body = pos + 8;
			boolean v1 = body < end && b.get(body) == 1;
			switch (type) {
			case "trak":
				t = new Track();
				tracks.add(t);
				walk(b, body, pos + size, movie, tracks, t);
				break;
			case "moov": case "mdia": case "minf": case "stbl":
				walk(b, body, pos + size, movie, tracks, t);
				break;
			case "mvhd":
				movie[0] = b.getInt(body + (v1 ? 20 : 12));
				movie[1] = v1 ? b.getLong(body + 24) : b.getInt(body + 16) & 0xffffffffL;
				break;
			case "mdhd":
				t.timescale = b.getInt(body + (v1 ? 20 : 12));
				t.duration = v1 ? b.getLong(body + 24) : b.getInt(body + 16) & 0xffffffffL;
				break;
			case "hdlr":
				t.handler = new String(new byte[] { b.get(body + 8), b.get(body + 9), b.get(body + 10), b.get(body + 11) }, StandardCharsets.ISO_8859_1);
				break;
			case "stsd":
				int entry = body + 8;
				t.format = new String(new byte[] { b.get(entry + 4), b.get(entry + 5), b.get(entry + 6), b.get(entry + 7) }, StandardCharsets.ISO_8859_1);
				if (t.handler.equals("vide")) {
					t.width = b.getShort(entry + 32) & 0xffff;
					t.height = b.getShort(entry + 34) & 0xffff;
				} else if (t.handler.equals("soun")) {
					t.channels = b.getShort(entry + 24) & 0xffff;
					t.sampleSize = b.getShort(entry + 26) & 0xffff;
					t.sampleRate = (b.getInt(entry + 32) >>> 16);
				}
				break;
			case "stts":
				for (int i = 0, n = b.getInt(body + 4); i < n; i++)
					t.samples += b.getInt(body + 8 + 8 * i);
				break;
			case "stsz":
				int sampleSize = b.getInt(body + 4), count = b.getInt(body + 8);
				for (int i = 0; i < count; i++)
					t.bytes += sampleSize != 0 ? sampleSize : b.getInt(body + 12 + 4 * i);
				break;
			}
			pos += size;
		}
	}

	public static void main(String[] args) throws Exception {
		VideoServer server = new VideoServer(args.length > 0 ? args[0] : System.getProperty("testnet.prefix", "127.0.113") + ".10",
				args.length > 1 ? Integer.parseInt(args[1]) : 63939).start();
		System.out.println("media: " + server.mediaUrl("clip.mp4"));
	}
}
