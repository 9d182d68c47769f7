/*
 * Mutable per-socket record that TcpConnectionHelper fills in prepareConnections and then updates
 * as it registers, looks up and closes connections. The helper argument is not stored.
 */
package unnamed;

import java.net.URL;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

public class ConnectionState {
    public int index = 0;
    public URL url = null;
    public boolean statusOk = false;
    public boolean firstRead = true;
    public SelectionKey selectionKey = null;
    public SocketChannel channel = null;
    public boolean closed = false;

    public ConnectionState(TcpConnectionHelper helper) {}
}
