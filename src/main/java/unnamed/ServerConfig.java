/*
 * Holds the speed-test server list and the same servers grouped by province. loadFromLocal reads
 * serverlist.json from the app's file storage, copying it from the assets first when it is absent,
 * and passes the text to parseServers, which rebuilds both lists. A server joins the first group
 * whose province is contained in the server's province name; otherwise it starts a new group.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerConfig {

	public List<ServerInfo> servers = new ArrayList<ServerInfo>();
	public List<ServerGroup> groups = new ArrayList<ServerGroup>();

	/**
	 * Uses a substring match, so a group named "X" also claims any province name containing "X".
	 * The first match in list order wins, and null means no group matched.
	 */
	public ServerGroup findGroup(String provinceName) {
		ServerGroup result = null;
		for (ServerGroup group : groups) {
			if (provinceName.contains(group.province)) {
				result = group;
				break;
			}
		}
		return result;
	}

	public boolean loadFromLocal(Context context) {
		boolean result = false;
		FileLogger.error("SpeedServerConfig", "loadFromLocal start");
		File file = context.getFileStreamPath("serverlist.json");
		if (!file.exists()) {
			FileLogger.error("SpeedServerConfig", "copy serverlist.json");
			if (AssetUtils.copyAssetToFile(context, "serverlist.json", file)) {
				file = context.getFileStreamPath("serverlist.json");
			} else {
				FileLogger.error("SpeedServerConfig", "failed copy serverlist.json");
				return result;
			}
		}

		try {
			FileInputStream is = new FileInputStream(file);
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader reader = new BufferedReader(isr);
			String json = "", line;
			// Lines are joined without newlines, which JSON parsing does not need.
			while ((line = reader.readLine()) != null) {
				json += line;
			}
			// A parse failure returns false here, because parseServers catches its own exceptions.
			boolean parsed = parseServers(json);
			reader.close();
			isr.close();
			is.close();
			return parsed;
		} catch (Exception e) {
			FileLogger.logThrowable("SpeedServerConfig", e);
		}
		return result;
	}

	public boolean parseServers(String json) {
		// Both lists are cleared first, so a failed parse leaves only the servers read before the
		// failing entry.
		servers.clear();
		groups.clear();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = (JSONObject) jsonArray.get(i);
				ServerInfo serverInfo = new ServerInfo();
				// getString throws when a key is missing, which stops parsing at that entry and
				// makes the method return false.
				serverInfo.cityId = item.getString("cityid");
				serverInfo.geoId = item.getString("geoid");
				serverInfo.hostId = item.getString("hostid");
				serverInfo.hostIp = item.getString("hostip");
				serverInfo.hostName = item.getString("hostname");
				serverInfo.location = item.getString("location");
				serverInfo.operator = item.getString("oper");
				serverInfo.provinceName = item.getString("pname");
				serverInfo.port = item.getString("port");
				servers.add(serverInfo);
				ServerGroup group = findGroup(serverInfo.provinceName);
				if (group != null) {
					group.servers.add(serverInfo);
				} else {
					group = new ServerGroup(this);
					group.province = serverInfo.provinceName;
					group.servers.add(serverInfo);
					groups.add(group);
				}
			}
			return true;
		} catch (Exception e) {
			FileLogger.logThrowable("SpeedServerConfig", e);
		}
		return false;
	}
}
