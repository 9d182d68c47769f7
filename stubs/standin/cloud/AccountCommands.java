// Stand-in for the router cloud service: the commands of one area (see CloudServer): load
// balancing (0001), app version (5000), log on (5002), register (5004/5006/5008), find back the
// password (5010/5012), validate (5026) and modify (5014) the password. It cannot send a text
// message: each verification code it issues is written to its own log (System.out).
package standin.cloud;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

final class AccountCommands {
	/** Verification codes one phone may be sent. */
	static final int SEND_LIMIT = 5;
	private static final SecureRandom random = new SecureRandom();

	static void register(final CloudServer server) {
		// This machine by the name its certificate carries: the app's verifier (legacy Apache) matches DNS names only.
		server.on("0001", (body, reply) -> reply.put("outer_ip", "localhost").put("port", String.valueOf(server.port)));
		server.on("5000", (body, reply) -> reply.put("newversion", server.config.getOrDefault("appVersion", body.getString("version")))
				.put("info", server.config.getOrDefault("appInfo", "")).put("url", server.config.getOrDefault("appUrl", ""))
				.put("forceupgrade", server.config.getOrDefault("appForced", "0")));
		server.on("5002", (body, reply) -> {
			CloudServer.Account account = server.accounts.get(body.getString("username"));
			if (account == null) {
				reply.put("errcode", "1").put("errmsg", "用户不存在");
				return;
			}
			if (!account.passwd.equals(body.getString("passwd"))) {
				reply.put("errcode", "2").put("errmsg", "密码错误");
				return;
			}
			reply.put("sessionid", server.openSession(account)).put("userid", account.userId);
			// The previous log-on of this account came from another client: report when and from what.
			String key = ".last." + account.name;
			String lastSource = server.config.get("source" + key);
			if (lastSource != null && !lastSource.equals(body.getString("sourceid")))
				reply.put("abnormaltime", server.config.get("time" + key)).put("abnormaldevice", server.config.get("model" + key));
			server.config.put("source" + key, body.getString("sourceid"));
			server.config.put("model" + key, body.optString("model"));
			server.config.put("time" + key, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		});
		server.on("5004", (body, reply) -> {
			if (server.accounts.containsKey(body.getString("phone")))
				reply.put("errcode", "3").put("errmsg", "该手机号已注册");
			else
				sendCode(server, body, reply);
		});
		server.on("5006", (body, reply) -> checkCode(server, body, reply));
		server.on("5008", (body, reply) -> {
			String phone = body.getString("phone");
			if (server.accounts.containsKey(phone))
				reply.put("errcode", "3").put("errmsg", "该手机号已注册");
			else if (checkCode(server, body, reply)) {
				server.config.remove("code." + phone);
				server.addAccount(phone, body.getString("passwd"));
			}
		});
		server.on("5010", (body, reply) -> {
			if (!server.accounts.containsKey(body.getString("phone")))
				reply.put("errcode", "1").put("errmsg", "用户不存在");
			else
				sendCode(server, body, reply);
		});
		server.on("5012", (body, reply) -> {
			CloudServer.Account account = server.accounts.get(body.getString("phone"));
			if (account == null)
				reply.put("errcode", "1").put("errmsg", "用户不存在");
			else if (checkCode(server, body, reply)) {
				server.config.remove("code." + account.name);
				account.passwd = body.getString("newpasswd");
			}
		});
		server.on("5026", (body, reply) -> {
			CloudServer.Account account = HomeCommands.account(server, body, reply);
			if (account != null && !account.passwd.equals(body.getString("inputpasswd")))
				reply.put("errcode", "2").put("errmsg", "密码错误");
		});
		server.on("5014", (body, reply) -> {
			for (CloudServer.Account account : server.accounts.values())
				if (account.userId.equals(body.getString("usrid"))) {
					if (!account.passwd.equals(body.getString("oldpasswd")))
						reply.put("errcode", "2").put("errmsg", "原密码错误");
					else
						account.passwd = body.getString("newpasswd");
					return;
				}
			reply.put("errcode", "1").put("errmsg", "用户不存在");
		});
	}

	/** Issues a new code for the body's phone (logged, not sent) and answers how many more it may get. */
	private static void sendCode(CloudServer server, JSONObject body, JSONObject reply) throws Exception {
		String phone = body.getString("phone");
		int sent = Integer.parseInt(server.config.getOrDefault("sent." + phone, "0"));
		if (sent >= SEND_LIMIT) {
			reply.put("errcode", "4").put("errmsg", "今日验证码次数已用完");
			return;
		}
		String code = String.format("%06d", random.nextInt(1000000));
		server.config.put("code." + phone, code);
		server.config.put("sent." + phone, String.valueOf(sent + 1));
		System.out.println("[cloud] verification code for " + phone + ": " + code);
		reply.put("sendnum", String.valueOf(SEND_LIMIT - sent - 1));
	}

	/** True when the body's vercode is the code issued to its phone; else false and an error in the reply. */
	private static boolean checkCode(CloudServer server, JSONObject body, JSONObject reply) throws Exception {
		if (body.getString("vercode").equals(server.config.get("code." + body.getString("phone"))))
			return true;
		reply.put("errcode", "5").put("errmsg", "验证码错误");
		return false;
	}
}
