/*
 * Mutable copy of a TestConfig that SurfacePlayer keeps for the current test; copyFrom overwrites
 * the first ten fields on every startTest.
 */
package unnamed;

public class TestState {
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
    // Read by OperateThread; nothing sets them, so their checks stay off.
    public boolean restartOnTimeout;
    public int maxPositionMs;
    public int bufferTimeRatio;
    public boolean stopOnBufferPercent;

    public void copyFrom(TestConfig config) {
        enabled = config.enabled;
        // url is copied as it is; startTest replaces a null url with an empty one afterwards.
        url = config.url;
        quality = config.quality;
        timeoutMs = config.timeoutMs;
        retryCount = config.retryCount;
        useProxy = config.useProxy;
        maxRetries = config.maxRetries;
        bufferLimit = config.bufferLimit;
        autoStart = config.autoStart;
        sampleInterval = config.sampleInterval;
    }
}
