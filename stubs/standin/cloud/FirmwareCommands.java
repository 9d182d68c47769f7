// Stand-in for the router cloud service: the commands of one area (see CloudServer).
// Firmware: server.config "firmware.version" is the version on offer (with notes "firmware.info");
// 5112 lists a router whose version is older (status "1" = may update), 5114 starts its update,
// which then moves one status per 5112 poll: "2" downloading -> "4" installing -> "3" done (the
// router then runs the new version), or from "2" to server.config "firmware.fail" (e.g. "-2") when
// that is set, where it stays until the update is started again. State: Router.settings "update".
// Timer: 5400 reads and 5402-5414 set one field each of Router.settings "timer".
package standin.cloud;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class FirmwareCommands {
	/** cmdid, timer field, allowed values. */
	private static final String[][] TIMER_SETS = {{"5402", "switch", "[01]"}, {"5404", "weekday", "[01]"},
			{"5406", "weekend", "[01]"}, {"5408", "weekdayopen", "TIME"}, {"5410", "weekdayclose", "TIME"},
			{"5412", "weekendopen", "TIME"}, {"5414", "weekendclose", "TIME"}};
	private static final String TIME = "([01]\\d|2[0-3]):[0-5]\\d";

	static void register(final CloudServer server) {
		server.on("5112", (body, reply) -> {
			CloudServer.Router router = NetCommands.router(server, body, reply);
			if (router == null)
				return;
			String offer = server.config.getOrDefault("firmware.version", "");
			String status = (String) router.settings.get("update");
			if (status == null && newer(offer, router.version))
				status = "1";
			else if ("2".equals(status))
				router.settings.put("update", server.config.getOrDefault("firmware.fail", "4"));
			else if ("4".equals(status))
				router.settings.put("update", "3");
			else if ("3".equals(status)) {
				router.version = offer;
				router.settings.remove("update");
			}
			JSONArray devices = new JSONArray();
			if (status != null) {
				JSONObject device = new JSONObject();
				device.put("deviceid", router.deviceId);
				device.put("name", router.name);
				device.put("online", router.online ? "1" : "0");
				device.put("status", status);
				device.put("info", server.config.getOrDefault("firmware.info", ""));
				device.put("newversion", offer);
				devices.put(device);
			}
			reply.put("devices", devices);
		});
		server.on("5114", (body, reply) -> {
			CloudServer.Router router = NetCommands.router(server, body, reply);
			if (router == null)
				return;
			if (!newer(server.config.getOrDefault("firmware.version", ""), router.version)) {
				reply.put("errcode", "-1");
				reply.put("errmsg", "no newer firmware");
				return;
			}
			router.settings.put("update", "2");
		});
		server.on("5400", (body, reply) -> {
			CloudServer.Router router = NetCommands.router(server, body, reply);
			if (router != null)
				for (Map.Entry<String, String> field : timer(router).entrySet())
					reply.put(field.getKey(), field.getValue());
		});
		for (final String[] set : TIMER_SETS) {
			server.on(set[0], (body, reply) -> {
				CloudServer.Router router = NetCommands.router(server, body, reply);
				if (router == null)
					return;
				String value = body.optString(set[1]);
				if (!value.matches(set[2].equals("TIME") ? TIME : set[2])) {
					reply.put("errcode", "-1");
					reply.put("errmsg", "invalid " + set[1]);
					return;
				}
				timer(router).put(set[1], value);
			});
		}
	}

	/** The router's WiFi timer: off, no days, 07:00 to 23:00 until set. */
	@SuppressWarnings("unchecked")
	private static Map<String, String> timer(CloudServer.Router router) {
		return (Map<String, String>) router.settings.computeIfAbsent("timer", key -> {
			Map<String, String> timer = new ConcurrentHashMap<String, String>();
			timer.put("switch", "0");
			timer.put("weekday", "0");
			timer.put("weekend", "0");
			timer.put("weekdayopen", "07:00");
			timer.put("weekdayclose", "23:00");
			timer.put("weekendopen", "07:00");
			timer.put("weekendclose", "23:00");
			return timer;
		});
	}

	/** Whether version a is newer than b; both read as the app reads them: "xxxxx<major>T<minor>". */
	static boolean newer(String a, String b) {
		if (a == null || a.length() <= 5)
			return false;
		if (b == null || b.length() <= 5)
			return true;
		String[] x = a.substring(5).split("T");
		String[] y = b.substring(5).split("T");
		int major = Float.compare(Float.parseFloat(x[0]), Float.parseFloat(y[0]));
		if (major != 0)
			return major > 0;
		return (x.length > 1 ? Float.parseFloat(x[1]) : 0) > (y.length > 1 ? Float.parseFloat(y[1]) : 0);
	}
}
