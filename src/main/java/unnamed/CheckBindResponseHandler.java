/*
 * Decides from the router's checkBind reply whether WAN settings can be read from the router or
 * must come from the server. Only errcode "0" leads to fetchWanInfo, and then only with matching
 * MACs unless skipMacCheck is set. Any other reply, and any transport failure, falls back to
 * owner.fetchNetType. A malformed reply is reported to the callback as the exception text with a
 * null entity.
 */
package unnamed;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.galsaza.router.BaseApplication;
import com.galsaza.router.manager.netconfigure.NetTypeEntity;
import com.galsaza.util.Logger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CheckBindResponseHandler extends AsyncHttpResponseHandler {
	
	final NetTypeManager owner;
	final boolean skipMacCheck;
	
	CheckBindResponseHandler(NetTypeManager owner, boolean skipMacCheck) {
		this.owner = owner;
		this.skipMacCheck = skipMacCheck;
	}	
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] body,
			Throwable error) {
		try {
			owner.fetchNetType();
		} catch (JSONException e) {
			Logger.e(this, "组装云端获取网络类型json参数失败");
		}			
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {	
		String responseBody = RequestUtils.decodeBody(body);
		
		try {
			JSONObject rootObj = new JSONObject(responseBody);
			String errorCode = rootObj.getString("errcode");
			if(errorCode.equals("0")){	//返回OK
				if (skipMacCheck) {
					owner.fetchWanInfo();
				}
				else {
					// The reply's mac is compared only when the key is present, while the Wi-Fi
					// BSSID check below always runs in this branch.
					if ((rootObj.has("mac")) && !rootObj.getString("mac").equals(BaseApplication.getInstance().getMac())) {
						owner.fetchNetType();
						return;							
					}
					
					if (!RequestUtils.getWifiBssid(owner.context).equals(BaseApplication.getInstance().getMac())) {						
						owner.fetchNetType();							
						return;
					}
					owner.fetchWanInfo();
				}
			} else {
				owner.fetchNetType();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			owner.callback.onResult(e.getMessage(), (NetTypeEntity) null);
		}				
	}
}
