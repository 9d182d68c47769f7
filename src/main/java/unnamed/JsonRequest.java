/*
 * Request sent as a JSON body; ServerRequestManager adds common fields to jsonParams before
 * posting.
 */
package unnamed;

import org.json.JSONObject;

public class JsonRequest extends BaseRequest {
		
	public JSONObject jsonParams;
	
	public JsonRequest(ResponseCallback callback)
	{
		this.callback = callback;
	}
}
