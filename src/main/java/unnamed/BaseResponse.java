/*
 * Common result fields that each response callback receives.
 */
package unnamed;

public class BaseResponse {
	/** HTTP 状态码：成功为 200，网络错误为 0 */
	public int statusCode;
	public String errorMessage;
	public RequestType requestType;
	public ResponseCallback callback;
	public String tag;
}
