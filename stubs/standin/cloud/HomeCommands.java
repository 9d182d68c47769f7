// Stand-in for the router cloud service: the commands of one area (see CloudServer): the home
// screen's bound devices (5220), location report (5200) and router state (5102/5104/5106).
package standin.cloud;

import org.json.JSONArray;
import org.json.JSONObject;

final class HomeCommands {
	static void register(final CloudServer server) {
		server.on("5220", (body, reply) -> {
			CloudServer.Account account = account(server, body, reply);
			if (account == null)
				return;
			JSONArray devices = new JSONArray();
			for (String mac : account.boundMacs) {
				CloudServer.Router router = server.routers.get(mac);
				if (router != null)
					devices.put(new JSONObject().put("devicetype", "6").put("deviceid", router.deviceId).put("mac", router.mac)
							.put("name", router.name).put("online", router.online ? "1" : "0")
							.put("is_register", router.registered ? "1" : "0").put("version", router.version));
			}
			reply.put("devices", devices);
		});
		server.on("5200", (body, reply) -> {
			CloudServer.Router router = router(server, body, reply);
			if (router != null)
				router.settings.put("site", body.getString("site"));
		});
		server.on("5102", (body, reply) -> {
			CloudServer.Router router = router(server, body, reply);
			if (router != null)
				reply.put("online", router.online ? "1" : "0");
		});
		server.on("5104", (body, reply) -> {
			CloudServer.Router router = router(server, body, reply);
			if (router != null)
				reply.put("mac", router.mac);
		});
		server.on("5106", (body, reply) -> {
			CloudServer.Router router = router(server, body, reply);
			if (router != null)
				reply.put("name", router.name).put("version", router.version);
		});
	}

	/** The session's account; null, with errcode "24" in the reply, when the session is unknown. */
	static CloudServer.Account account(CloudServer server, JSONObject body, JSONObject reply) throws Exception {
		CloudServer.Account account = server.account(body);
		if (account == null)
			reply.put("errcode", "24").put("errmsg", "session invalid");
		return account;
	}

	/** The router of the body's deviceid when the session's account has it bound; else null and an error in the reply. */
	private static CloudServer.Router router(CloudServer server, JSONObject body, JSONObject reply) throws Exception {
		CloudServer.Account account = account(server, body, reply);
		if (account == null)
			return null;
		CloudServer.Router router = server.routerById(body.optString("deviceid"));
		if (router == null || !account.boundMacs.contains(router.mac)) {
			reply.put("errcode", "-1").put("errmsg", "unknown device");
			return null;
		}
		return router;
	}
}
