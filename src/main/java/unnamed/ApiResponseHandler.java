/*
 * Completes a JSON server request posted by ServerRequestManager by filling its ResponseData and
 * calling the stored callback. On failure it records the error text and status, notifies the
 * callback, and then asks the manager's load-balancing client for a server again. On success it
 * checks errcode first, because "200" or "24" opens the relogin dialog, but the body is delivered
 * either way.
 */
package unnamed;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

class ApiResponseHandler extends AsyncHttpResponseHandler {
	
	final ResponseData result;
	final ServerRequestManager manager;
	
	ApiResponseHandler(ServerRequestManager manager, ResponseData result) {
		this.manager = manager;
		this.result = result;
	}	
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] body,
			Throwable error) {
		result.errorMessage = error.getMessage();
		result.statusCode = statusCode;
		result.callback.onResponse(result);		
		try {
			manager.loadBalancingClient.sendRequest("0001", RequestUtils.getSourceId(manager.context));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {	
		String responseBody = RequestUtils.normalize(RequestUtils.decodeBody(body));

		try {
			JSONObject obj = new JSONObject(responseBody);
			if (obj.getString("errcode").equals("200")
					|| obj.getString("errcode").equals("24")) {
				manager.showReloginDialog();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		result.responseBody = responseBody;
		// Forced to SC_OK whatever success code arrived, which is the only status
		// NetTypeManager.onResponse accepts.
		result.statusCode = HttpStatus.SC_OK;				
		result.callback.onResponse(result);
	}
}
