/*
 * Opens several parallel non-blocking TCP connections to one HTTP URL for a download or upload
 * throughput test, and polls them through a java.nio Selector. The constructor picks the
 * connection count and socket buffer sizes from the network class, network type and operator
 * string. prepareConnections must fill the list before connect, registerSelector, findConnection
 * or hasOpenConnection, because those index it up to connectionCount. After that, connect opens
 * the sockets, registerSelector watches them, sendRequests writes a GET or the head of a multipart
 * POST, and waitSelect polls. cancel sets a volatile flag that connect and waitSelect check while
 * another thread runs them.
 */
package unnamed;

import android.os.SystemClock;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.List;

public class TcpConnectionHelper {
    private Selector selector = null;
    /**
     * The default of 5 is always replaced, because every branch of the constructor assigns a
     * count.
     */
    private int connectionCount = 5;
    /**
     * prepareConnections applies both buffer sizes only when they are positive. The constructor
     * always sets positive values.
     */
    private int sendWindowSize = 0;
    private int recvWindowSize = 0;
    private int netClass = 0;
    private int netType = 0;
    private String mobileOperator = "";
    private boolean downlink = true;
    private String apiKey = "";
    /**
     * volatile so that a cancel() from another thread is seen by the polling loops in connect and
     * waitSelect.
     */
    private volatile boolean canceled = false;
    /**
     * Raw list of ConnectionState entries, appended in index order by prepareConnections. Each
     * method casts the entries back to ConnectionState.
     */
    private List connections = new ArrayList();

    /**
     * Example: downlink with netClass 5 and operator "46000" gives 8 connections, a 65535-byte
     * send buffer and a 1 MiB receive buffer; any other operator gives 12. Uplink with the same
     * values gives 4 connections and a 128 KiB receive buffer (6 for other operators). Unknown
     * classes fall to default: 3 connections for downlink, 2 for uplink.
     */
    public TcpConnectionHelper(int netClass, int netType, String operator, boolean isDownlink, String apiKey) {
        this.netClass = netClass;
        this.netType = netType;
        this.mobileOperator = operator;
        this.downlink = isDownlink;
        this.apiKey = apiKey;
        if(this.downlink){
            switch(this.netClass){
                case 2:{
                    connectionCount = 1;
                    sendWindowSize = 65535;
                    recvWindowSize = 65535;
                    break;
                }
                case 3:{
                    // netType is checked only within netClass 3. Type 17 gives one connection,
                    // types 5 and 6 give two with a 128 KiB receive buffer, and any other type
                    // gives three.
                    if(this.netType == 17){
                        connectionCount = 1;
                        sendWindowSize = 65535;
                        recvWindowSize = 65535;
                    }else{
                        if(this.netType == 5||this.netType == 6){
                            connectionCount = 2;
                            sendWindowSize = 65535;
                            recvWindowSize = 128*1024;
                        }else{
                            connectionCount = 3;
                            sendWindowSize = 65535;
                            recvWindowSize = 256*1024;
                        }
                    }
                    break;
                }
                case 4:{
                    connectionCount = 5;
                    sendWindowSize = 65535;
                    recvWindowSize = 256*1024;
                    break;
                }
                case 5:{
                    // A null operator passed to the constructor throws NullPointerException here,
                    // but only for netClass 5.
                    if (this.mobileOperator.equals("46000"))
                        connectionCount = 8;
                    else
                        connectionCount = 12;

                    sendWindowSize = 65535;
                    recvWindowSize = 1024*1024;
                    break;
                }
                default:{
                    connectionCount = 3;
                    sendWindowSize = 65535;
                    recvWindowSize = 256*1024;
                }
            }

        }else{
            // Uplink keeps the receive buffer at 65535 except for netClass 5, which uses 128 KiB.
            // It uses a 16 KiB send buffer for netClass 2 and for netClass 3 with netType 17.
            switch(this.netClass){
                case 2:{
                    connectionCount = 1;
                    sendWindowSize = 16*1024;
                    recvWindowSize = 65535;
                    break;
                }
                case 3:{
                    if(this.netType == 17){
                        connectionCount = 1;
                        sendWindowSize = 16*1024;
                        recvWindowSize = 65535;
                    }else{
                        if(this.netType == 5||this.netType == 6){
                            connectionCount = 1;
                            sendWindowSize = 65535;
                            recvWindowSize = 65535;
                        }else{
                            connectionCount = 2;
                            sendWindowSize = 65535;
                            recvWindowSize = 65535;
                        }
                    }
                    break;
                }
                case 4:{
                    connectionCount = 3;
                    sendWindowSize = 65535;
                    recvWindowSize = 65535;
                    break;
                }
                case 5:{
                    if (this.mobileOperator.equals("46000"))
                        connectionCount = 4;
                    else
                        connectionCount = 6;

                    sendWindowSize = 65535;
                    recvWindowSize = 128*1024;
                    break;
                }
                default:{
                    connectionCount = 2;
                    sendWindowSize = 65535;
                    recvWindowSize = 65535;
                }
            }
        }
        FileLogger.info("TcpConnectionHelper", (downlink?"down":"up")+"netClass: "+this.netClass+
                "netType: "+this.netType+"mobileOperid: "+this.mobileOperator+"calcParams: "+
                "thread="+this.connectionCount+"send_window_size:"+this.sendWindowSize+
                "recv_window_size:"+this.recvWindowSize);
    }

    /**
     * Waits in one-second select rounds until some registered key is ready. It runs
     * expireTimeMs/1000 rounds, with a minimum of one: 3500 gives 3 rounds and 800 gives 1. It
     * returns the ready count, -2 when cancel is seen after an empty round, or -4 when every round
     * timed out. registerSelector must have run first, because selector starts null.
     */
    public int waitSelect(int expireTimeMs) throws IOException {
        int update_count = 0, times = 0;
        if(expireTimeMs/1000 > 0)
            times = expireTimeMs/1000;
        else
            times = 1;
        int i = 0;

        while (i < times){
            update_count = selector.select(1000);
            if(update_count == 0)
            {
                // The cancel flag is read only after a round comes back empty, so a cancel can
                // take up to one second to take effect.
                if(canceled){
                    return -2;
                }
                ++i;
                continue;
            }
            else if(update_count<0)
                return -3;

            break;
        }

        // The count is still zero here only when the loop used up all its rounds.
        if(update_count == 0)
            return -4;

        return update_count;
    }

    /**
     * Linear search by key equality over the first connectionCount entries, returning null when
     * none matches. It calls equals on each entry's selectionKey, so every entry it reaches must
     * have received a key from registerSelector.
     */
    public ConnectionState findConnection(SelectionKey selectionKey){
        ConnectionState connectionState = null;
        for(int i = 0; i < connectionCount; ++i)
        {
            connectionState = (ConnectionState)connections.get(i);
            if(connectionState.selectionKey.equals(selectionKey)){
                return connectionState;
            }
        }
        return null;
    }

    /**
     * Opens a new Selector on each call and registers every channel not marked closed. Downlink
     * uses OP_READ to receive the response, and uplink uses OP_WRITE to signal when more data can
     * be sent. The channels must already be non-blocking, which prepareConnections ensures;
     * otherwise register throws IllegalBlockingModeException.
     */
    public void registerSelector() throws IOException {
        FileLogger.info("TcpConnectionHelper", "registor_selector");
        selector = Selector.open();
        for(int i = 0; i < connectionCount;++i)
        {
            ConnectionState state = (ConnectionState)connections.get(i);
            if(!state.closed) {
                if (downlink)
                    state.selectionKey = state.channel.register(selector, SelectionKey.OP_READ);
                else
                    state.selectionKey = state.channel.register(selector, SelectionKey.OP_WRITE);
            }
        }
    }
    /**
     * Creates connectionCount unconnected channels, each with its own URL parsed from the same
     * string, and appends them to the list. A second call appends after the existing entries, so
     * the index-based methods keep using the first batch. A malformed string throws
     * MalformedURLException, which is an IOException, before any channel is opened.
     */
    public void prepareConnections(String uriString) throws IOException {
        FileLogger.info("TcpConnectionHelper", "prepare");
        for(int i = 0 ; i < connectionCount; ++i)
        {
            FileLogger.info("TcpConnectionHelper", uriString);
            URL uri = new URL(uriString);
            ConnectionState connection = new ConnectionState(this);
            SocketChannel channel = SocketChannel.open();
            // Logging the sizes before and after setting them shows what the OS actually granted,
            // since it may adjust the requested values.
            FileLogger.info("TcpConnectionHelper", "send_buff_size="+channel.socket().getSendBufferSize()+
                    "recv_buff_size="+channel.socket().getReceiveBufferSize());
            // Buffer sizes are set before connecting, so the receive size can still shape the TCP
            // window offered when the connection is set up.
            if (sendWindowSize > 0)
                channel.socket().setSendBufferSize(sendWindowSize);
            if (recvWindowSize > 0)
                channel.socket().setReceiveBufferSize(recvWindowSize);
            FileLogger.info("TcpConnectionHelper", "after send_buff_size="+channel.socket().getSendBufferSize()+
                    "recv_buff_size="+channel.socket().getReceiveBufferSize());

            // Non-blocking mode lets connect return at once and allows the channel to be
            // registered with the selector.
            channel.configureBlocking(false);
            connection.index = i;
            connection.url = uri;
            connection.channel = channel;
            connection.statusOk = false;
            connection.firstRead = true;
            connection.closed = false;
            connections.add(connection);
        }

    }

    /**
     * Starts a connect on every channel, then polls finishConnect on all of them every 10 ms.
     * Polling stops when all are connected, when 5 s have passed since polling began, or when
     * cancel is set. It returns true only if every channel ends up connected. On timeout or cancel
     * it returns false without closing anything; closeAll does that. A refused or failed
     * connection surfaces as an IOException from finishConnect.
     */
    public boolean connect() throws IOException {
        FileLogger.info("TcpConnectionHelper", "connect");
        boolean result = true, ret_flag = false;
        for (int i =0; i < connectionCount; ++i)
        {
            ConnectionState connection = (ConnectionState)connections.get(i);
            // A URL port of -1 means none was given, so the scheme's default port is used, for
            // example 80 for an http URL with no port.
            int port = (connection.url.getPort() == -1)?connection.url.getDefaultPort():connection.url.getPort();
            InetSocketAddress address = new InetSocketAddress(connection.url.getHost(),port);
            // every channel starts connecting, even after one returned false
            result &= connection.channel.connect(address);
        }
        long connect_start_time = SystemClock.elapsedRealtime();

        // The loop is skipped when every connect call completed immediately.
        while (!result){
            // finishConnect returns true again for a channel that is already connected.
            // Re-checking all channels each round therefore yields a true AND once the last one
            // completes.
            result = true;
            for (int i=0; i < connectionCount; ++i){
                result &= ((ConnectionState)connections.get(i)).channel.finishConnect();
            }
            if(result)
                break;
            else if (SystemClock.elapsedRealtime() - connect_start_time > 5*1000){
                FileLogger.info("TcpConnectionHelper", "connect timeout");
                return ret_flag;
            }
            else if(canceled){
                FileLogger.info("TcpConnectionHelper", "connect canceled");
                return ret_flag;
            }
            else{
                AssetUtils.sleep(10);
            }
        }
        FileLogger.info("TcpConnectionHelper", "connect finish, now check available");
        // Logs the index of each channel that is not connected and folds the results into the
        // return value.
        for (int i = 0; i < connectionCount; ++i){
            boolean connected=((ConnectionState)connections.get(i)).channel.isConnected();
            if (!connected){
                FileLogger.info("TcpConnectionHelper", "connection "+i+"not available");
            }
            result = result&&connected;
        }
        if(result)
            FileLogger.info("TcpConnectionHelper","all connection available");
        else
            FileLogger.info("TcpConnectionHelper", "has connection unavailable");
        return result;
    }

    /**
     * Writes one request on each prepared connection, looping over the whole list rather than over
     * connectionCount. Downlink sends a minimal GET for the URL path. Uplink sends POST headers
     * with a fixed Content-Length of 100000000 and a multipart boundary, then the opening boundary
     * and a part header whose file name comes from the current time. No body bytes are written
     * here.
     */
    public void sendRequests() throws IOException {
        FileLogger.info("TcpConnectionHelper", "send_get");
        for(int i = 0; i < connections.size(); ++i)
        {
            ConnectionState connection = (ConnectionState)(connections.get(i));
            StringBuilder stringBuilder = new StringBuilder();
            if(downlink) {
                stringBuilder.append("GET " + connection.url.getPath() + " HTTP/1.1\r\n");
                stringBuilder.append("Accept: */*\r\n");
                stringBuilder.append("Connection: Keep-Alive\r\n");
                stringBuilder.append("Host:" + connection.url.getHost() + "\r\n");
                stringBuilder.append("\r\n");
            }
            else{
                stringBuilder.append("POST " + connection.url.getPath() + " HTTP/1.1\r\n");
                stringBuilder.append("Connection: Keep-Alive\r\n");
                stringBuilder.append("Cache-Control: no-cache\r\n");
                stringBuilder.append("Charset: UTF-8\r\n");
                stringBuilder.append("Key: " + apiKey+"\r\n");
                stringBuilder.append("Content-Type: multipart/form-data;boundary=00content0boundary00\r\n");
                stringBuilder.append("User-Agent: Dalvik/1.6.0 (Linux; U; Android 4.2.2; GT-I9505 Build/JDQ39)\r\n");
                // Uplink sets Host from getAuthority, which keeps an explicit port such as
                // host:8080. The downlink Host comes from getHost and has no port.
                stringBuilder.append("Host: " + connection.url.getAuthority() + "\r\n");
                stringBuilder.append("Accept-Encoding: gzip\r\n");
                stringBuilder.append("Content-Length: 100000000\r\n");
                stringBuilder.append("\r\n");
                stringBuilder.append("--00content0boundary00\r\n");
                String filename = "SPEED_"+System.currentTimeMillis();
                stringBuilder.append("Content-Disposition: form-data; name=\"upload\";filename=\""+filename+"\"\r\n");
                stringBuilder.append("\r\n");
            }
            String request = stringBuilder.toString();
            connection.channel.write(ByteBuffer.wrap(request.getBytes()));
        }
    }

    /**
     * Marks each connection closed even when close threw, so calling this again skips it. Covers
     * the connections prepared so far, even when prepareConnections stopped early.
     */
    public void closeAll(){
        for(int i = 0; i < connections.size(); ++i)
        {
            ConnectionState connection = (ConnectionState)(connections.get(i));
            if(!connection.closed) {
                try
                {
                    if (connection.channel != null)
                        connection.channel.close();
                }catch (IOException e) {
                    FileLogger.logThrowable("TcpConnectionHelper", e);
                }
                if (connection.selectionKey != null)
                    connection.selectionKey.cancel();
                connection.closed = true;
            }
        }
    }
    /**
     * Returns true as soon as any of the first connectionCount entries is not closed. It returns
     * false when all of them are closed, for example after closeAll.
     */
    public boolean hasOpenConnection(){
        boolean open = false;
        for(int i = 0; i < connectionCount; ++i)
        {
            ConnectionState connection = (ConnectionState)connections.get(i);
            if (!connection.closed) {
                open = true;
                break;
            }
        }
        return open;
    }

    /**
     * Null until registerSelector runs; each later registerSelector call replaces it with a new
     * selector.
     */
    public Selector getSelector() {
        return selector;
    }
    /**
     * Only sets the flag. connect and waitSelect notice it at their next poll, and no channel is
     * closed here.
     */
    public void cancel(){
        this.canceled = true;
    }
}
