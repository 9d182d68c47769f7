/*
 * parseLine is fed ping output one line at a time, and every line is appended to the raw
 * transcript. From the statistics header on, regex matches fill the packet counts, loss, total
 * time and rtt figures. Parsed values are read through getters such as getAvgRtt, while toString
 * and getRawOutput return the transcript. getTaskType tags the result as type 4.
 */
package unnamed;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Collects ping output line by line. Statistics are parsed only from the "ping statistics" line
 * onward, and toString returns the raw text.
 */
public class PingTestResult extends TaskResult
{
    private int packetsSent = 0;
    private int packetsReceived = 0;
    /**
     * A whole-number percentage; decimals in the output are dropped, not rounded.
     */
    private int packetLoss = 0;
    /**
     * Total run time taken from the "time ...ms" token, not a per-packet delay.
     */
    private long delay = 0;
    private String unit = "ms"; // unit of delay
    
    private float minRtt = 0.0f;
    private float avgRtt = 0.0f;
    private float maxRtt = 0.0f;
    private float mdevRtt = 0.0f;
    private String rttUnit = "ms";// unit of min/avg/max, common for all
    
    private int ttl = 0;
    private String target = "";
    private int sequence = 0;
    private int count = 1;
    
    /**
     * Grows by one line per parseLine call and is never cleared.
     */
    private StringBuilder rawOutput = new StringBuilder();
    private boolean summaryStarted = false;
    
    /**
     * Returns the first match, or "" when there is none. The pattern is compiled on every call.
     */
    private static String matchRegex(String input, String regex)
    {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        
        if (matcher.find())
            return matcher.group();
        
        return "";
    }
    
    /**
     * Splits on delim, which is treated as a regex, and returns field index when at least limit
     * fields exist; otherwise it returns "". index must be below limit. Example: "time 4004ms"
     * with " ", 2 and 1 gives "4004ms".
     */
    private static String splitField(String input, String delim, int limit, int index)
    {
        String ret = "";

        if (!TextUtils.isEmpty(input))
        {
            // String.split treats delim as a regex and drops trailing empty fields; " " splits at
            // each single space.
            String[] fields = input.split(delim);
            if (fields.length >= limit)
                ret = fields[index];
        }
        
        return ret;
    }
    
    /**
     * Nothing to set here; all statistics start at 0 and both units at "ms" until lines are
     * parsed.
     */
    public PingTestResult()
    {
        
    }
    
    @Override
    public int getTaskType()
    {
        // Constant 4 is the value HistoryRecord hands to TaskTypes.getTypeLabel for a ping result.
        return 4;
    }
    
    public void setMinRtt(float rtt)
    {
        minRtt = rtt;
    }
    
    /**
     * Each statistic is updated only when its own pattern matches, so a line without it keeps the
     * earlier value. A digit run beyond the int range makes Integer.valueOf throw.
     */
    public void parseLine(OutputLine line)
    {
        // Patterns run on getText, while the transcript below stores the line through its
        // toString.
        String data = line.getText();
        
        // 0 packets received, 100.00% packet loss
        // 5 packets transmitted, 5 received, 0% packet loss, time 4004ms
        // 5 packets transmitted, 5 packets received, 0% packet loss
        
        if (data.indexOf("ping statistics") != -1)
            summaryStarted = true;
        
        // summaryStarted is never reset, so one instance parses a single ping run.
        if (summaryStarted)
        {
            // The line that sets the flag is parsed as well; a header without counts leaves every
            // value untouched.
            String outputs = "";
            
            // Example: "5 packets transmitted, 5 received" gives "5 packets transmitted", whose
            // first space-separated field "5" becomes packetsSent 5.
            outputs = matchRegex(data, "\\d+ packets transmitted"); // 5 packets transmitted
            outputs = splitField(outputs, " ", 1, 0);// 5
            if (!TextUtils.isEmpty(outputs))
                setPacketsSent(Integer.valueOf(outputs));
            
            // The optional "packets " lets both "5 received" and "5 packets received" match;
            // either way, the first field is the count.
            outputs = matchRegex(data, "\\d+ (packets )?received"); // 5 received
            outputs = splitField(outputs, " ", 1, 0);// 5
            if (!TextUtils.isEmpty(outputs))
                setPacketsReceived(Integer.valueOf(outputs));
            
            // Decimals are allowed in the percentage, so output such as "37.5% packet loss" also
            // matches; the first field "37.5%" keeps its percent sign until the code below removes
            // it.
            outputs = matchRegex(data, "\\d+(\\.\\d+)?% packet loss"); // 0% packet loss
            outputs = splitField(outputs, " ", 1, 0);
            if (!TextUtils.isEmpty(outputs))
            {
                // Drops the percent sign and any decimals. Example: "0%" gives 0, "100.00%" 100.
                int nPos = outputs.indexOf("%");
                if (nPos != -1)
                    outputs = outputs.substring(0, nPos);
                setPacketLoss(Float.valueOf(outputs).intValue());
            }
            
            // Example: "time 4004ms" gives a delay of 4004 and the unit "ms".
            outputs = matchRegex(data, "time \\d+ms"); // time 4004ms
            outputs = splitField(outputs, " ", 2, 1);
            if (!TextUtils.isEmpty(outputs))
            {
                int nPos = outputs.indexOf("ms");
                if (nPos != -1)
                {
                    // The regex admits only digits before "ms", so the unit set next is always
                    // "ms".
                    setDelay(Integer.valueOf(outputs.substring(0, nPos)));
                    setUnit(outputs.substring(nPos));
                }
            }
            
            // PING 192.168.1.1 (192.168.1.1) 56(84) bytes of data.
            // rtt min/avg/max/mdev = 357.256/357.260/357.267/0.857 ms
            String rttStr = matchRegex(data, "rtt (\\w+[/]?)+ [=] (.+[/]?)+ ms");
            // "rtt min/avg/max/mdev = 357.256/357.260/357.267/0.857 ms" splits on spaces into 5
            // fields. The key list is at index 1 and the value list at index 3.
            String rttKey = splitField(rttStr, " ", 5, 1);
            // When no rtt line matched, rttStr is "", so this field and the key list are both "".
            String rttVal = splitField(rttStr, " ", 5, 3);
            
            // The character class splits on "/" alone, so "min/avg/max/mdev" gives four keys, and
            // the value list gives four numbers in the same order.
            String[] keySplit = rttKey.split("[/]");
            String[] valSplit = rttVal.split("[/]");
            
            // Keys and values are paired by position only when their counts agree. Without an rtt
            // line, both arrays hold one empty string that matches no key.
            if (keySplit.length == valSplit.length)
            {
                for (int i=0; i<keySplit.length; i++)
                {
                    String keyItem = keySplit[i];
                    // Keys other than the four names are skipped; a value that is not a number
                    // makes Float.valueOf throw NumberFormatException out of parseLine.
                    if (keyItem.equals("min"))
                        setMinRtt(Float.valueOf(valSplit[i]));
                    else if (keyItem.equals("avg"))
                        setAvgRtt(Float.valueOf(valSplit[i]));
                    else if (keyItem.equals("max"))
                        setMaxRtt(Float.valueOf(valSplit[i]));
                    else if (keyItem.equals("mdev"))
                        setMdevRtt(Float.valueOf(valSplit[i]));
                }
            }
        }
        
        // Every line is kept, including those before the summary, through OutputLine.toString.
        rawOutput.append(line).append("\n");
    }
    
    public void setAvgRtt(float rtt)
    {
        avgRtt = rtt;
    }
    
    public void setDelay(long d)
    {
        delay = d;
    }
    
    public void setMaxRtt(float rtt)
    {
        maxRtt = rtt;
    }
    
    public void setUnit(String u)
    {
        unit = u;
    }
    
    public void setMdevRtt(float rtt)
    {
        mdevRtt = rtt;
    }
    
    public void setPacketsSent(int val)
    {
        packetsSent = val;
    }
    
    public void setTarget(String val)
    {
        target = val;
    }
    
    public void setPacketsReceived(int val)
    {
        packetsReceived = val;
    }
    
    public void setPacketLoss(int val)
    {
        packetLoss = val;
    }
    
    public void setTtl(int val)
    {
        ttl = val;
    }
    
    public void setSequence(int val)
    {
        sequence = val;
    }

    public String getRawOutput()
    {
        return rawOutput.toString();
    }

    public float getAvgRtt()
    {
        return avgRtt;
    }

    public int getSequence()
    {
        return sequence;
    }
    
    @Override
    public final String toString()
    {
        // Final, so no subclass can make toString report the parsed statistics; it always returns
        // the transcript.
        return getRawOutput();
    }
}
