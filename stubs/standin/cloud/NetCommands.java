// Stand-in for the router cloud service: the commands of one area (see CloudServer).
// 1101 reports the router's WAN setting (kept in Router.settings "wan", shared with the LAN
// stand-in standin.router.RouterLanServer); 1103/1105 read and set its WiFi name and password
// (Router.settings "ssid", "password"; the name defaults to the router's name).
package standin.cloud;

import org.json.JSONException;
import org.json.JSONObject;

import standin.router.RouterLanServer;

final class NetCommands {
	static void register(final CloudServer server) {
		server.on("1101", (body, reply) -> {
			CloudServer.Router router = router(server, body, reply);
			if (router != null)
				reply.put("info", new JSONObject(RouterLanServer.wan(router.settings)));
		});
		server.on("1103", (body, reply) -> {
			CloudServer.Router router = router(server, body, reply);
			if (router != null) {
				reply.put("ssid", router.settings.getOrDefault("ssid", router.name));
				reply.put("password", router.settings.getOrDefault("password", ""));
			}
		});
		server.on("1105", (body, reply) -> {
			CloudServer.Router router = router(server, body, reply);
			if (router == null)
				return;
			String ssid = body.optString("ssid");
			String password = body.optString("password");
			if (ssid.isEmpty() || password.isEmpty()) {
				reply.put("errcode", "-1");
				reply.put("errmsg", "ssid and password are required");
				return;
			}
			router.settings.put("ssid", ssid);
			router.settings.put("password", password);
		});
	}

	/**
	 * The router of the body's deviceid when the session is valid and its account has bound that
	 * router; otherwise null, with the reply's errcode set ("24" for a bad session).
	 */
	static CloudServer.Router router(CloudServer server, JSONObject body, JSONObject reply) throws JSONException {
		CloudServer.Account account = server.account(body);
		if (account == null) {
			reply.put("errcode", "24");
			reply.put("errmsg", "session invalid");
			return null;
		}
		CloudServer.Router router = server.routerById(body.optString("deviceid"));
		if (router == null || !account.boundMacs.contains(router.mac)) {
			reply.put("errcode", "-1");
			reply.put("errmsg", "router not bound");
			return null;
		}
		return router;
	}
}
