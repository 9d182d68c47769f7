/*
 * Runs ping in a child `sh` whose stderr is merged into stdout, so every output line, errors
 * included, is posted as progress and passed to PingTestResult.parseLine. When the config is
 * enabled, the connect timing follows and is stored as the average in milliseconds through
 * setSequence. Exceptions in either stage are only logged. The error code is then set from
 * whatever both stages left in the result.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs the system ping through a shell and, when enabled, also times three TCP connects to the
 * target; both go into one PingTestResult.
 */
public class PingTask extends BaseTask {

    public PingTask(PingConfig param) {
        super(param);
    }

    @Override
    public TaskResult createResult(TaskParam param) {
        return ping((PingConfig)param);
    }

    public PingTestResult ping(PingConfig param)
    {
        PingTestResult res = new PingTestResult();
        res.setTtl(param.getPacketSize());
        res.setTarget(param.getTarget());

        // the target is single-quoted so that the shell treats it as one argument
        String command = String.format("ping -s %d -c %d -W %d %s\n",
            param.getPacketSize(), param.getCount(), param.getTimeoutSeconds(),
            "'" + String.valueOf(param.getTarget()).replace("'", "'\\''") + "'");

        Process process = null;
        DataOutputStream os = null;
        InputStream s = null;
        InputStreamReader r = null;
        BufferedReader br = null;
        try {
            process = new ProcessBuilder().redirectErrorStream(true).command("sh").start();

            os = new DataOutputStream(process.getOutputStream());
            s = process.getInputStream();
            r = new InputStreamReader(s);
            br = new BufferedReader(r);
            // Writing exit after the command lets the shell quit once ping returns. That closes
            // its output, so readLine yields null and the loop ends.
            os.writeBytes(command);
            os.flush();
            os.writeBytes("exit\n");
            os.flush();

            String line = null;
            while ((line = br.readLine()) != null) {
                OutputLine l = new OutputLine();
                l.setText(line);
                postProgress(l);
                res.parseLine(l);
            }
        } catch (Exception e) {
            FileLogger.logThrowable("PingTask", e);
        } finally {
            // Destroying the shell here also covers the error path, where reading may stop before
            // the process has ended.
            if(process != null)
                process.destroy();
        }

        if (param.isEnabled()) {
                try {
                    long total = 0L;
                    for (int i = 0; i < 3; i++) {
                        String url = "http://"+param.getTarget()+":"+param.getPort();
                        URL url2 = new URL(url);
                        long start = System.currentTimeMillis();
                        HttpURLConnection connection = (HttpURLConnection) url2.openConnection();
                        connection.setConnectTimeout(param.getTimeoutSeconds()*1000);
                        connection.setReadTimeout(param.getTimeoutSeconds()*1000);
                        connection.setInstanceFollowRedirects(false);
                        connection.connect();
                        // Only connect() is timed; the 50 ms pause after disconnect falls outside
                        // start and end.
                        total = System.currentTimeMillis()-start+total;
                        connection.disconnect();
                        AssetUtils.sleep(50);
                    }
                    // total is cast to int before the integer division, so 95 ms over three tries
                    // stores 31. An exception on any try skips this line, leaving sequence as it
                    // was.
                    res.setSequence((int)total/3);
                } catch (Exception e2) {
                    FileLogger.logThrowable("PingTask", e2);
                }
            }
        // 999 means neither stage produced a value, e.g. average RTT 0.0 and sequence 0. A parsed
        // RTT of 12.5 ms, or a sequence of 31, gives 0.
        if ((res.getAvgRtt() < 0.01) && (res.getSequence() <= 0)) {
            res.setErrorCode(999);
        }
        else
            res.setErrorCode(0);
        return res;
    }
}
