/*
 * Holds the URL, user agent and cookie for an HTTP request task. All three start empty, so
 * toString never prints null for them. toString shows only the URL and user agent, and userAgent
 * has no setter here.
 */
package unnamed;

public class HttpRequestConfig extends TaskParam
{
    public void setCookie(String cookie)
    {
        this.cookie = cookie;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    @Override
    public final String toString()
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("URL: ").append(url).append("\n");
        stringBuilder.append("USER-AGENT: ").append(userAgent);
        return stringBuilder.toString();
    }

    public HttpRequestConfig()
    {
        url = "";
        userAgent = "";
        cookie = "";
    }

    private String url;
    private String userAgent;
    private String cookie;
}
