package unnamed;

/**
 * Ping parameters; toString renders them as a ping command line.
 */
public class PingConfig extends TaskParam
{
    private int count = 5;
    private int packetSize = 64;
    private int timeoutSeconds = 3;
    private String target = "";
    private boolean enabled = false;
    private int port = 80;
    
    public int getCount()
    {
        return count;
    }

    public void setCount(int cnt)
    {
        this.count = cnt;
    }
    
    public int getPacketSize()
    {
        return packetSize;
    }
    
    public void setPacketSize(int size)
    {
        this.packetSize = size;
    }
    
    public int getTimeoutSeconds()
    {
        return timeoutSeconds;
    }
    
    public void setTimeoutSeconds(int timeoutSecs)
    {
        this.timeoutSeconds = timeoutSecs;
    }
    
    public String getTarget()
    {
        return target;
    }
    
    public void setTarget(String target)
    {
        this.target = target;
    }
    
    public boolean isEnabled()
    {
        return enabled;
    }
    
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
    
    public void setPort(int port)
    {
        this.port = port;
    }
    
    public int getPort()
    {
        return port;
    }
    
    /**
     * Example: the defaults with target "h" give "ping -c 5 -s 64 -W 3 h". port and enabled
     * are not part of the command. -s sets the payload size, and ping adds an 8-byte ICMP header.
     */
    @Override
    public final String toString()
    {
        StringBuilder builder = new StringBuilder();
        // -c count
        // -s packetsize
        // -W waittime for each round
        builder.append("ping -c ").append(count).append(" -s ").append(packetSize);
        builder.append(" -W ").append(timeoutSeconds).append(" ").append(target);
        
        return builder.toString();
    }
}
