/*
 * Mutable bag of test settings, passed by reference. A value written by one holder, such as the
 * key set after check-in or the bandwidth from adjustBandwidth, is seen by every code path holding
 * the same object.
 */
package unnamed;

/**
 * Settings for one speed test, shared by SpeedTestStagesTask and its download and upload tasks.
 */
public class SpeedTestParams extends TaskParam {
    private boolean enabled = false;
    private int testType = 0;
    private int networkType = 0;
    /**
     * Null until setServer is called. SpeedTestStagesTask reads hostIp and port from it with no
     * null check, so it must be set before the test runs.
     */
    private ServerInfo server = null;
    /**
     * If key is empty, requests send the current time instead. After a successful check-in, the
     * key holds the server's reply.
     */
    private String key = "";
    private String networkOperator = "";
    /**
     * adjustBandwidth in the SpeedTestStagesTask constructor overwrites this default before it is sent.
     */
    private float bandwidth = 10;
    /**
     * With the defaults, 20 recorded samples × 500 ms = 10 s of measurement, after 4 warm-up
     * ticks.
     */
    private int sampleCount = 20;
    private int interval = 500;
    private int connections = 1;
	private int retryCount = 1;

    public SpeedTestParams() {
    }

    public int getTestType() {
        return testType;
    }

    public void setBandwidth(float bandwidth) {
        this.bandwidth = bandwidth;
    }


    public void setTestType(int testType) {
        // adjustBandwidth reads this only in the SpeedTestStagesTask constructor, so changing it
        // afterwards does not change the bandwidth that is sent. The same holds for networkType.
        this.testType = testType;
    }

    public void setServer(ServerInfo server) {
        this.server = server;
    }

    public void setNetworkOperator(String networkOperator) {
        this.networkOperator = networkOperator;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setKey(String key) {
        this.key = key;
        }

    public String getNetworkOperator() {
        return networkOperator;
    }

    public ServerInfo getServer(){
        return server ;
    }

    public String getKey(){
        return key ;
    }

    public float getBandwidth() {
        return bandwidth;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public int getInterval() {
        return interval;
    }


}
