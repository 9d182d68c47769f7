/*
 * sendRequest posts {cmdid, sourceid} as JSON to LOAD_BALANCING_URL with the cmdid appended, using
 * the shared ServerRequestManager client and context. Each reply ends in exactly one listener
 * call. An errcode of "0" passes outer_ip and port on, and every other outcome reports failure.
 */
package unnamed;

import com.galsaza.util.Logger;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 重新请求负载均衡（0001），结果交给 Listener。应答不经过 ApiResponseHandler，
 * 否则失败时会再次触发本请求。
 */
public class LoadBalancingClient {

	public static final String LOAD_BALANCING_URL = "https://www.router-service.example:8089/cmdid=";

	public interface Listener {
		/** 负载均衡请求失败 */
		void onLoadBalancingFailed();

		/** 负载均衡成功，得到服务器地址和端口 */
		void onServerAddress(String host, String port);
	}

	final Listener listener;

	public LoadBalancingClient(Listener listener) {
		this.listener = listener;
	}

	public void sendRequest(String cmdid, String sourceId) throws JSONException {
		JSONObject body = new JSONObject();
		body.put("cmdid", cmdid);
		body.put("sourceid", sourceId);
		StringEntity entity = new StringEntity(body.toString(), "utf-8");
		ServerRequestManager manager = ServerRequestManager.getInstance();
		manager.getHttpClient().post(manager.context, LOAD_BALANCING_URL + cmdid, entity, "application/json", new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					JSONObject reply = new JSONObject(RequestUtils.normalize(RequestUtils.decodeBody(responseBody)));
					// A missing errcode, outer_ip or port throws JSONException, which falls
					// through to the failure call below.
					if (reply.getString("errcode").equals("0")) {
						listener.onServerAddress(reply.getString("outer_ip"), reply.getString("port"));
						return;
					}
				} catch (JSONException e) {
					Logger.e(LoadBalancingClient.this, "解析负载均衡应答失败");
				}
				// Reached for any non-zero errcode and after a parse error, because only the
				// success branch returns early.
				listener.onLoadBalancingFailed();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// HTTP failures skip reply parsing and go straight to the listener.
				listener.onLoadBalancingFailed();
			}
		});
	}
}
