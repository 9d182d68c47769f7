/*
 * Request sent as form parameters; ServerRequestManager posts them unchanged through
 * PlainResponseHandler.
 */
package unnamed;

import com.loopj.android.http.RequestParams;

public class ParamsRequest extends BaseRequest {
	public RequestParams params;
}
