/*
 * Turns the reply to a request that sets a static IP connection into a code and message for
 * NetTypeManager's callback. A transport failure reports "-1" with the exception's message. A
 * success decodes the body through RequestUtils and passes on errcode and errmsg.
 */
package unnamed;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.galsaza.util.Logger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class StaticIpSetHandler extends AsyncHttpResponseHandler {

    final NetTypeManager presenter;

    StaticIpSetHandler(NetTypeManager netTypeManager) {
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
            // A reply missing either key makes getString throw JSONException and ends in the catch
            // block.
            this.presenter.callback.onResult(reply.getString("errcode"), reply.getString("errmsg"));
        } catch (JSONException e) {
            // A fixed message is logged, and the callback gets "-1" with the parse error's text.
            Logger.e(this, "\u89e3\u6790\u9759\u6001ip\u4e0a\u7f51\u8fd4\u56de\u53c2\u6570\u5931\u8d25");
            this.presenter.callback.onResult("-1", e.getMessage());
        }
    }
}
