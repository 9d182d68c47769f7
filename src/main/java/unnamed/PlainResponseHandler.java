/*
 * Reports the result of a form request posted by ServerRequestManager into its ResponseData and
 * calls the stored callback. Unlike ApiResponseHandler it does not normalize the body, check
 * errcode or contact the load-balancing client. A success still forces the status to SC_OK.
 */
package unnamed;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class PlainResponseHandler extends AsyncHttpResponseHandler {
	
	final ResponseData result;
	final ServerRequestManager manager;
	
	PlainResponseHandler(ServerRequestManager manager, ResponseData result) {
		this.manager = manager;
		this.result = result;
	}	
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] body,
			Throwable error) {
		result.errorMessage = error.getMessage();
		result.statusCode = statusCode;
		result.callback.onResponse(result);		
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {	
		result.responseBody = RequestUtils.decodeBody(body);
		result.statusCode = HttpStatus.SC_OK;				
		result.callback.onResponse(result);
	}
}
