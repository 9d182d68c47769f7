/*
 * Holds the timing figures of one page-browse test, reported as task type 1. Where the base class
 * returns an empty error hint, message or description, it substitutes the page name, the
 * first-byte delay, or a multi-line timing summary. toString gives a separate key:value dump of
 * the page, its IP and every delay, plus the start time.
 */
package unnamed;

public class PageTestResult extends TaskResult
{
    private long connectDelay;
    private long dnsDelay;
    private long firstByteDelay;
    private String pageIp;
    private String pageName;
    private String pageUrl;
    private int retryCount;
    private long openDelay;
    private long requestDelay;
    private long responseDelay;
    @Override
    public int getTaskType()
    {
        return 1;
    }

    public void setOpenDelay(long openDelay)
    {
        this.openDelay = openDelay;
    }

    public void setRetryCount(int retryCount)
    {
        this.retryCount = retryCount;
    }

    @Override
    public String getErrorHint()
    {
        // super must return a non-null string here, because isEmpty is called on it. The same
        // holds in the two overrides below.
        String errorHint = super.getErrorHint();
        if (errorHint.isEmpty())
            errorHint = pageName;
        
        return errorHint;
    }
    
    @Override
    public String getErrorMessageOrEmpty()
    {
        String errorMessage = super.getErrorMessageOrEmpty();
        if (errorMessage.isEmpty())
            errorMessage = getFirstByteDelay()+"ms";

        return errorMessage;
    }
    
    @Override
    public String getErrorDescription()
    {
        String desc = super.getErrorDescription();
        if (desc.isEmpty())
        {
            // Builds one labelled line per figure, each ending in ms: page name, DNS, connect,
            // request, first byte, response and open delay. The base class's switch summary is
            // appended after these lines.
            StringBuilder b = new StringBuilder();

            b.append("页面名称:").append(pageName).append("\n");
            b.append("DNS时延:").append(dnsDelay).append("ms\n");
            b.append("连接时延:").append(connectDelay).append("ms\n");
            b.append("请求时延:").append(requestDelay).append("ms\n");
            b.append("首包时延:").append(firstByteDelay).append("ms\n");
            b.append("响应时延:").append(responseDelay).append("ms\n"); 
            b.append("打开时延:").append(openDelay).append("ms\n");
            b.append(getSwitchSummary());
            
            desc = b.toString();
        }
        
        return desc;
    }
    
    public long getFirstByteDelay()
    {
        return firstByteDelay;
    }
    
    @Override
    public final String toString()
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("pageName:").append(pageName).append("\n");
        stringBuilder.append("pageURL:").append(pageUrl).append("\n");
        stringBuilder.append("pageIP:").append(pageIp).append("\n");
        stringBuilder.append("dnsLookupDelay:").append(dnsDelay).append("\n");
        stringBuilder.append("httpFirstByteDelay:").append(firstByteDelay).append("\n");
        stringBuilder.append("connectTimeDelay:").append(connectDelay).append("\n");
        stringBuilder.append("requestDelay:").append(requestDelay).append("\n");
        stringBuilder.append("responseDelay:").append(responseDelay).append("\n");
        stringBuilder.append("pageOpenDelay:").append(openDelay).append("\n");
        // pageSurfTime is the task start time taken from the base class, not a delay.
        stringBuilder.append("pageSurfTime:").append(getStartTime()).append("\n");
        return stringBuilder.toString();
    }
}
