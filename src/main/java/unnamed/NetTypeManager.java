/*
 * Reads and changes the router's WAN connection type for a screen that implements NetTypeCallback.
 * Local router calls (checkBind, fetchWanInfo and the set methods) go through
 * ServerRequestManager's shared client with their own handlers. fetchNetType instead asks the
 * server through the manager's queue, and that reply comes back to onResponse. Both paths report
 * through callback.onResult: the proto name and an entity on success, or an error text with null.
 */
package unnamed;

import android.app.Fragment;
import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.galsaza.router.BaseApplication;
import com.galsaza.router.manager.netconfigure.NetTypeEntity;
import com.galsaza.router.manager.netconfigure.NetTypePPPoEEntity;
import com.galsaza.router.manager.netconfigure.NetTypeStaticIpEntity;
import com.galsaza.util.Logger;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

public class NetTypeManager extends BaseController implements ResponseCallback {
	
	private AsyncHttpClient httpClient;
	
	NetTypeCallback callback;
	
	Context context;

	/**
	 * obj must implement NetTypeCallback and be either a Fragment or a Context, or a cast fails;
	 * for a Fragment the context is its activity at construction time.
	 */
	public NetTypeManager(Object obj) {
		this.httpClient = ServerRequestManager.getInstance().getHttpClient();
		
		if (obj instanceof Fragment)
			context = ((Fragment) obj).getActivity();
		else
			context = (Context) obj;
				
		callback = (NetTypeCallback) obj;		
	}
	
	/**
	 * Builds only the command-specific fields; transid, authid and the other common fields are
	 * added by ServerRequestManager when it posts. A failing put throws, and the router handlers
	 * catch this as their fallback failure.
	 */
	final void fetchNetType() throws JSONException {
		JsonRequest request = new JsonRequest(this);
		
		request.url = BaseApplication.getInstance().getServerUrl("1101");
		request.type = RequestType.REQUEST_TYPE_NET_WORK_TYPE;
		
		JSONObject obj = new JSONObject();
		obj.put("cmdid", "1101");
		obj.put("sessionid", BaseApplication.getInstance().getSessionId());
		obj.put("sourceid", RequestUtils.getSourceId(context));
		obj.put("deviceid", BaseApplication.getInstance().getBoundDeviceId());
		request.jsonParams = obj;
		
		ServerRequestManager.getInstance().enqueue(request);
	}

	public void fetchWanInfo() {
		httpClient.post("http://router.example/cgi-bin/luci/;stok=123/vendor/getWan", new NetTypeResponseHandler(this));
	}

	public void setPppoe(String username, String password) {
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("password", password);
		
		httpClient.post("http://router.example/cgi-bin/luci/;stok=123/vendor/setPPPoe", params, new PppoeSetHandler(this));
	}
	
	public void setStaticIp(String ipaddr, String netmask, String dns, String gateway) {
		RequestParams params = new RequestParams();
		params.put("ipaddr", ipaddr);
		params.put("netmask", netmask);
		params.put("dns", dns);
		params.put("gateway", gateway);

		httpClient.post("http://router.example/cgi-bin/luci/;stok=123/vendor/setStatic", params, new StaticIpSetHandler(this));
	}
	
	public void setDhcp() {
		httpClient.post("http://router.example/cgi-bin/luci/;stok=123/vendor/setDhcp", new DhcpSetHandler(this));
	}
	
	/**
	 * skipMacCheck is passed to CheckBindResponseHandler, which on errcode "0" then goes to
	 * fetchWanInfo without comparing MACs.
	 */
	public void checkBind(boolean skipMacCheck) {
		httpClient.post("http://router.example/cgi-bin/luci/;stok=123/vendor/checkBind", new CheckBindResponseHandler(this, skipMacCheck));
		
	}

	@Override
	public void onResponse(BaseResponse response) {
		
		ResponseData result = (ResponseData)response;
		
		// A successful transport always arrives as SC_OK because ApiResponseHandler forces it; any
		// other value carries the transport error text.
		if(result.statusCode != HttpStatus.SC_OK) {
			callback.onResult(result.errorMessage, (NetTypeEntity) null);
			return;				
		}			
		// Only the net type request is answered; replies of any other type are dropped without
		// calling the callback.
		switch(result.requestType) {
		case REQUEST_TYPE_NET_WORK_TYPE:
			try {
				JSONObject rootObj = new JSONObject(result.responseBody);
				
				if(!rootObj.getString("errcode").equals("0")){	//返回错误					
					callback.onResult(rootObj.getString("errmsg"), (NetTypeEntity) null);
				} else {
					JSONObject infoObj = rootObj.getJSONObject("info");
					String type = infoObj.getString("proto");
					switch (type) {
					case "pppoe":
						NetTypePPPoEEntity pppoeEnt = new NetTypePPPoEEntity();
						pppoeEnt.setPassword(infoObj.getString("password"));
						pppoeEnt.setUsername(infoObj.getString("username"));
						callback.onResult(type, pppoeEnt);
						break;
					case "static":
						NetTypeStaticIpEntity staticEnt = new NetTypeStaticIpEntity();
						staticEnt.setIpAddr(infoObj.getString("ipaddr"));
						staticEnt.setDns(infoObj.getString("dns"));
						staticEnt.setGateway(infoObj.getString("gateway"));
						staticEnt.setNetmask(infoObj.getString("netmask"));
						callback.onResult(type, staticEnt);
						break;

					// An unrecognized proto is still reported by name, for example
					// {"errcode":"0","info":{"proto":"dhcp"}} gives onResult("dhcp", null).
					default:
						callback.onResult(type, (NetTypeEntity) null);
						break;
					}
				}
				
			} catch (JSONException e) {
				Logger.e(this, "解析云端获取网络类型json参数失败");
				callback.onResult(e.getMessage(), (NetTypeEntity) null);
			}
			break;
		default:
			break;
		}
	}

}
