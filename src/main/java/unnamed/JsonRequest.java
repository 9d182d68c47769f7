package unnamed;

import org.json.JSONObject;

public class JsonRequest extends BaseRequest {
		
	public JSONObject jsonParams;
	
	public JsonRequest(ResponseCallback2 callback)
	{
		this.callback = callback;
	}
}
