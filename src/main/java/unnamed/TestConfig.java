/*
 * Plain holder with public fields and no logic. Each value stays 0, false or null until the caller
 * sets it.
 */
package unnamed;

/**
 * Settings of one video test, handed to SurfacePlayer.startTest and copied into its TestState.
 */
public class TestConfig {
    public boolean enabled;
    public String url;
    public int quality;
    public int timeoutMs;
    public int retryCount;
    public boolean useProxy;
    public int maxRetries;
    public int bufferLimit;
    public boolean autoStart;
    public int sampleInterval;
    // Set by VideoPlayerTask; nothing reads them.
    public int sampleCount;
    public boolean autoRetry;
    public int connections;
    public boolean verbose;
    public int priority;
}
