// Stand-in for the router cloud service: the commands of one area (see CloudServer): binding a
// router to the session's account (5232) and registering its WiFi (5300-5312) from small tables.
package standin.cloud;

import org.json.JSONArray;
import org.json.JSONObject;

final class BindCommands {
	/** Rows of {parent id, id, name}; provinces, operators and bandwidths have no parent. */
	static final String[][] PROVINCES = { { "", "11", "北京" }, { "", "31", "上海" }, { "", "44", "广东" } };
	static final String[][] CITIES = { { "11", "1101", "北京市" }, { "31", "3101", "上海市" }, { "44", "4401", "广州市" },
			{ "44", "4403", "深圳市" } };
	static final String[][] COUNTIES = { { "1101", "110101", "东城区" }, { "1101", "110108", "海淀区" },
			{ "3101", "310104", "徐汇区" }, { "4401", "440106", "天河区" }, { "4403", "440305", "南山区" } };
	static final String[][] OPERATORS = { { "", "1", "中国电信" }, { "", "2", "中国联通" }, { "", "3", "中国移动" } };
	static final String[][] BANDWIDTHS = { { "", "1", "10M" }, { "", "2", "20M" }, { "", "3", "50M" }, { "", "4", "100M" } };

	static void register(final CloudServer server) {
		server.on("5232", (body, reply) -> {
			CloudServer.Account account = HomeCommands.account(server, body, reply);
			if (account == null)
				return;
			String mac = body.optString("mac");
			if (!server.routers.containsKey(mac)) {
				reply.put("errcode", "-1").put("errmsg", "unknown router");
				return;
			}
			for (CloudServer.Account other : server.accounts.values())
				if (other != account && other.boundMacs.contains(mac)) {
					reply.put("errcode", "121").put("errmsg", "already bound").put("phone", other.name);
					return;
				}
			if (!account.boundMacs.contains(mac))
				account.boundMacs.add(mac);
		});
		server.on("5300", (body, reply) -> reply.put("list", list(PROVINCES, "")));
		server.on("5302", (body, reply) -> reply.put("list", list(CITIES, body.optString("provinceid"))));
		server.on("5304", (body, reply) -> reply.put("list", list(COUNTIES, body.optString("cityid"))));
		server.on("5306", (body, reply) -> reply.put("list", list(OPERATORS, "")));
		server.on("5308", (body, reply) -> reply.put("list", list(BANDWIDTHS, "")));
		server.on("5310", (body, reply) -> {
			CloudServer.Router router = router(server, body, reply);
			if (router == null)
				return;
			if (!has(PROVINCES, "", body.optString("provinceid")) || !has(CITIES, body.optString("provinceid"), body.optString("cityid"))
					|| !has(COUNTIES, body.optString("cityid"), body.optString("countyid"))
					|| !has(OPERATORS, "", body.optString("operatorid")) || !has(BANDWIDTHS, "", body.optString("bandwidthid"))) {
				reply.put("errcode", "-1").put("errmsg", "invalid register info");
				return;
			}
			JSONObject info = new JSONObject();
			for (String key : new String[] { "provinceid", "cityid", "countyid", "operatorid", "bandwidthid" })
				info.put(key, body.getString(key));
			router.settings.put("register", info);
		});
		server.on("5312", (body, reply) -> {
			CloudServer.Router router = router(server, body, reply);
			if (router == null)
				return;
			if (!router.settings.containsKey("register"))
				reply.put("errcode", "-1").put("errmsg", "register info not saved");
			else
				router.registered = true;
		});
	}

	private static JSONArray list(String[][] table, String parent) throws Exception {
		JSONArray list = new JSONArray();
		for (String[] row : table)
			if (row[0].equals(parent))
				list.put(new JSONObject().put("id", row[1]).put("name", row[2]));
		return list;
	}

	private static boolean has(String[][] table, String parent, String id) {
		for (String[] row : table)
			if (row[0].equals(parent) && row[1].equals(id))
				return true;
		return false;
	}

	/** The router of the body's mac when the session's account has it bound; else null and an error in the reply. */
	private static CloudServer.Router router(CloudServer server, JSONObject body, JSONObject reply) throws Exception {
		CloudServer.Account account = HomeCommands.account(server, body, reply);
		if (account == null)
			return null;
		String mac = body.optString("mac");
		if (!account.boundMacs.contains(mac) || !server.routers.containsKey(mac)) {
			reply.put("errcode", "-1").put("errmsg", "router not bound");
			return null;
		}
		return server.routers.get(mac);
	}
}
