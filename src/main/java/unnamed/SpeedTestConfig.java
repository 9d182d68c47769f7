/*
 * Speed-test parameters with defaults of 10 concurrent, count 10, 1 repeat, a 15000 ms timeout and
 * a 500 ms delay, starting disabled. Only host and path have setters here.
 */
package unnamed;

public class SpeedTestConfig extends TaskParam
{
    private String path = "";
    private String host = "";
    private boolean enabled = false;
    private int concurrency = 10;
    private int count = 10;
    private int repeat = 1;
    private int timeoutMs = 15000;
    private int delayMs = 500;
    
    public void setHost(String host)
    {
        this.host = host;
    }

    public void setPath(String path)
    {
        this.path = path;
    }
}
