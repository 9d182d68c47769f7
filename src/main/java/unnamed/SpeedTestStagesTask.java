/*
 * Runs one full speed test on the calling thread. A check-in GET returns a key, the injected ping,
 * download and upload tasks run one after another unless cancelled, and a release POST with that
 * key follows. The check-in key reaches the release through SpeedTestParams. The final error code
 * comes from the check-in reply, otherwise from the cancel cause, otherwise from the transfer
 * results. Cancelling forwards the cause to the two transfer tasks.
 */
package unnamed;

import java.util.Locale;

/**
 * Stages run in this order: check-in, ping, download, upload, then a release request to the same
 * server.
 */
public class SpeedTestStagesTask extends BaseTask {

    public SpeedTestStagesTask(SpeedTestParams param, PingTask pingTask, SpeedUpDownTask downloadTask, SpeedUpDownTask uploadTask) {
        // super must run first, because adjustBandwidth reads the param stored by the BaseTask
        // constructor.
        super(param);

        this.pingTask = pingTask;
        this.downloadTask=downloadTask;
        this.uploadTask=uploadTask;
        // Done at construction so the bandwidth is already set when the check-in request sends it.
        adjustBandwidth();
    }

    private PingTask pingTask;
    private SpeedUpDownTask downloadTask;
    private SpeedUpDownTask uploadTask;
    
    @Override
    public TaskResult createResult(TaskParam param) {
        return runTest((SpeedTestParams)param);
    }

    public SpeedTestResult runTest(SpeedTestParams param) {
        SpeedTestResult res = new SpeedTestResult();
        // The server is attached before check-in, so even a failed result names the server it
        // tried.
        res.setServer(param.getServer());

        // Stays 0 unless the check-in reply maps to one of the failure codes below.
        int errorCode = 0;

        // An empty key is replaced by the current time in ms, so the request always carries a key.
        String key = param.getKey().equals("")?(String.valueOf(System.currentTimeMillis())):param.getKey();
        // In the check-in URL, Locale.US keeps the decimal point a dot, and %f prints six
        // decimals, so a bandwidth of 0.1 is sent as 0.100000 and 20 as 20.000000.
        String serverHostIp = param.getServer().hostIp;
        String serverPort = param.getServer().port;
        boolean busy = true;

        // busy is always true here. Reply mapping: an exception gives 130, empty gives 131, a
        // leading "0" gives 132, "2" gives 133, "-1" gives 134. Any other reply is success, and
        // the text after its first two characters becomes the key.
        HttpResult hres = HttpUtil.httpGet(String.format(Locale.US, "http://%s:%s/speed/dovalid?key=%s&flag=%s&bandwidth=%f", serverHostIp, serverPort, key, String.valueOf(busy),param.getBandwidth()));
        if(hres.exception) {
            errorCode = 130;
        }
        else if(hres.reply.equals("")) {
            errorCode = 131;
        }
        else if(hres.reply.startsWith("0")){
            errorCode = 132;
        }
        else if(hres.reply.startsWith("2")) {
            errorCode = 133;
        }
        else {
            if (hres.reply.startsWith("-1")) {
                errorCode = 134;
            } else {
                // Example: a reply of 1,abc stores abc as the key, which the release request then
                // sends.
                param.setKey(hres.reply.substring(2));
                errorCode = 0;
            }
        }

        // On a failed check-in no stage runs and no release request is sent. Only the code is
        // returned.
        if (errorCode != 0)
        {
            res.setErrorCode(errorCode);
        } else {
            try {
                // Each stage checks cancelled before it starts. A cancelled test still makes the
                // release request below.
                if (!cancelled) {
                    FileLogger.info("SpeedTestTask", "ping");
                    // execute runs the stage to completion on this thread before its result is
                    // read.
                    pingTask.execute();
                    res.setPingResult((PingTestResult)pingTask.getResult());
                }

                if (!cancelled) {
                    FileLogger.info("SpeedTestTask", "download");
                    downloadTask.execute();
                    res.setDownloadResult((SampleResult)downloadTask.getResult());
                }

                if (!cancelled) {
                    FileLogger.info("SpeedTestTask", "upload");
                    uploadTask.execute();
                    res.setUploadResult((SampleResult)uploadTask.getResult());
                }


            } catch (Exception ex) {
                FileLogger.logThrowable("SpeedTestTask", ex);
                res.setErrorCode(999);
            }

            // A cancel takes precedence. Otherwise the download's nonzero code is used, then the
            // upload's.
            if (cancelled) {
                // cancelCode is the cause given to cancel. Example without a cancel: download 0
                // and upload 5 gives 5, and download 3 and upload 5 gives 3.
                res.setErrorCode(cancelCode);
            } else if ((res.getDownloadResult().getErrorCode() == 0) && (res.getUploadResult().getErrorCode() == 0))
                res.setErrorCode(0);
            else if (res.getDownloadResult().getErrorCode() != 0)
                res.setErrorCode(res.getDownloadResult().getErrorCode());
            else
                res.setErrorCode(res.getUploadResult().getErrorCode());

            // After a successful check-in, this is the key the server returned.
            String dequeueKey = param.getKey().equals("")?(String.valueOf(System.currentTimeMillis())):param.getKey();
            // The key falls back to the clock when the stored key is empty, as after a check-in
            // reply of exactly two characters. This format has no %f, so the default locale cannot
            // change it.
            HttpResult hres2 = HttpUtil.httpPost(String.format("http://%s:%s/speed/dovalid?key=%s", param.getServer().hostIp, param.getServer().port, dequeueKey), "");
            if(hres2.exception) {
                // errorCode is 0 here, since the check-in succeeded. 130 and 131 only mark a
                // failed release in the log.
                errorCode = 130;
            }
            else if(hres2.replyCode != 200) {
                errorCode = 131;
            }
            // Release failures are only logged; errorCode is not written into res.
            FileLogger.info("SpeedTestTask", "dequeue=" + errorCode);
        }
        return res;
    }

    @Override
    protected void onCancelled(int param) {
        // Only the transfer tasks are forwarded the cancel; a ping already running finishes on its
        // own.
        downloadTask.cancel(param);
        uploadTask.cancel(param);
    }

    /**
     * Maps the test type to the bandwidth sent at check-in. Network type 4 always gets 20. Types
     * 1, 2 and 7 keep 0.1. Unlisted types get 10.
     */
    public void adjustBandwidth() {

        float bandwidth = 0.1f;
        if (((SpeedTestParams)param).getNetworkType() == 4) {
            ((SpeedTestParams)param).setBandwidth(20f);
            return;
        }

        // Example: network type 1 with test type 9 gives 23, and test type 0 falls to default and
        // gives 10.
        switch (((SpeedTestParams)param).getTestType()) {

            case 1:
                break;
            case 2:
                break;
            case 3:
                bandwidth = 6.8f;
                break;
            case 4:
                bandwidth = 0.06f;
                break;
            case 5:
                bandwidth = 1f;
                break;
            case 6:
                bandwidth = 1.4f;
                break;
            case 7:
                break;
            case 8:
                bandwidth = 14f;
                break;
            case 9:
                bandwidth = 23f;
                break;
            case 10:
                bandwidth = 1.7f;
                break;
                case 11:
                    bandwidth = 0.02f;
                    break;
                case 12:
                    bandwidth = 5f;
                    break;
                   case 13:
                    bandwidth = 50f;
                    break;
                case  14:
                    bandwidth = 2f;
                    break;
                case 15:
                    bandwidth = 20f;
                    break;
            default:
                bandwidth = 10f;
                break;
        }
        ((SpeedTestParams)param).setBandwidth(bandwidth);
    }

}
