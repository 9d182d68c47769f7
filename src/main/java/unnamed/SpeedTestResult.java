/*
 * Bundles a speed test's server, ping result, and download and upload SampleResults under task
 * type 5. Each error-text override asks the base class first. Only when the base returns empty
 * does it build text from these parts, so all of them must be set before those methods run.
 */
package unnamed;

public class SpeedTestResult extends TaskResult {
    private ServerInfo server  ;
    private PingTestResult pingResult;
    private SampleResult downloadResult;
    private SampleResult uploadResult;

    @Override
    public int getTaskType() {
        return 5;
    }

    public void setServer(ServerInfo server) {
        this.server = server;
    }

    public void setPingResult(PingTestResult pingResult) {
        this.pingResult = pingResult;
    }

    public void setDownloadResult(SampleResult downloadResult) {
        this.downloadResult = downloadResult;
    }

    public void setUploadResult(SampleResult uploadResult) {
        this.uploadResult = uploadResult;
    }

    @Override
    public String getErrorHint() {
        String res = super.getErrorHint();
        if (res.isEmpty())
            res =  server.hostName;
        return res;
    }

    @Override
    public String getErrorMessageOrEmpty(){
        String res = super.getErrorMessageOrEmpty();
        if (res.isEmpty()) {
            // String.format here uses the default locale, so the decimal separator may differ from
            // the Locale.US rounding done inside getAvgSpeed.
            res = String.format("%.2f", downloadResult.getAvgSpeed()) + "Mbps";
        }
        return res;
    }

    @Override
    public String getErrorDescription() {
        String res = super.getErrorDescription();
        if (res.isEmpty()) {
            // Builds one line each for the ping RTT, the ping result's sequence shown as TCP
            // delay, and download and upload avg/max Mbps, then appends the switch summary.
            res+="PING:" + String.format("%.2f",pingResult.getAvgRtt())+"ms\n";
            res+="TCP时延:"+ pingResult.getSequence() + "ms\n";
            res+="下行测试:" + String.format("%.2f",downloadResult.getAvgSpeed()) +"/"+String.format("%.2f",downloadResult.getMaxSpeed())+"Mbps\n";
            res+="上行测试:" + String.format("%.2f",uploadResult.getAvgSpeed())+"/"+String.format("%.2f",uploadResult.getMaxSpeed())+"Mbps\n";
            res+= getSwitchSummary();
        }
        return res;


    }

    public ServerInfo getServer() {
        return server;
    }

    public PingTestResult getPingResult(){
        return pingResult;
    }

    public SampleResult getDownloadResult(){
        return downloadResult;
    }

    public SampleResult getUploadResult(){
        return uploadResult;
    }

}
