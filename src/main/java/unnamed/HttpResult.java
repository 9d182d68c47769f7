/*
 * A request that never got an answer keeps replyCode 0 and an empty reply.
 */
package unnamed;

/**
 * HttpUtil的请求结果：exception为连接或读写异常，replyCode为HTTP状态码，reply为返回内容。
 */
public class HttpResult {
    public boolean exception = false;
    public int replyCode = 0;
    public String reply = "";
}
