/*
 * Turns the reply to a request that sets PPPoE as the connection type into a code and message for
 * NetTypeManager's callback. A transport failure reports "-1" with the exception's message. A
 * success decodes the body through RequestUtils and passes on errcode and errmsg.
 */
package unnamed;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.galsaza.util.Logger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PppoeSetHandler extends AsyncHttpResponseHandler {

    final NetTypeManager presenter;

    PppoeSetHandler(NetTypeManager netTypeManager) {
        this.presenter = netTypeManager;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body,
                          Throwable error) {
        Logger.e(this, error.getMessage());
        this.presenter.callback.onResult("-1", error.getMessage());
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        try {
            String str = RequestUtils.decodeBody(body);
            JSONObject reply = new JSONObject(str);
            // Both keys are required; if either is missing, getString throws JSONException and the
            // catch block runs.
            this.presenter.callback.onResult(reply.getString("errcode"), reply.getString("errmsg"));
        } catch (JSONException e) {
            // A fixed message is logged, and the callback gets "-1" with the parse error's text.
            Logger.e(this, "\u89e3\u6790\u8bbe\u7f6ePPPoE\u4e0a\u7f51\u65b9\u5f0fjson\u53c2\u6570\u9519\u8bef");
            this.presenter.callback.onResult("-1", e.getMessage());
        }
    }
}
