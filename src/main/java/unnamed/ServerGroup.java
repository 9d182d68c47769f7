/*
 * Holds one province and the servers that ServerConfig.parseServers assigned to it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ServerGroup {

	public String province;

	public List<ServerInfo> servers = new ArrayList<ServerInfo>();

	public ServerGroup(ServerConfig config) {
	}
}
