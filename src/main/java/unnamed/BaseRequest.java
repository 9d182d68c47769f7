/*
 * Fields shared by queued requests; url and tag start empty, type null.
 */
package unnamed;

public abstract class BaseRequest
{
	public String url = "";
	public String tag = "";
	public RequestType type;
	
	protected ResponseCallback callback;	
}
