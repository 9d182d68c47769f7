/*
 * Parses the router's WAN info reply into an entity for the owner's callback. A transport failure
 * falls back to asking the server through owner.fetchNetType, and the original error is reported
 * only if that request cannot be built. On success the parsing matches NetTypeManager.onResponse,
 * so a change to the reply format has to be made in both places.
 */
package unnamed;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.galsaza.router.manager.netconfigure.NetTypeEntity;
import com.galsaza.router.manager.netconfigure.NetTypePPPoEEntity;
import com.galsaza.router.manager.netconfigure.NetTypeStaticIpEntity;
import com.galsaza.util.Logger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class NetTypeResponseHandler extends AsyncHttpResponseHandler {
	
	final NetTypeManager owner;
	
	NetTypeResponseHandler(NetTypeManager owner) {
		this.owner = owner;
	}	
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] body,
			Throwable error) {	
		try {
			owner.fetchNetType();
		} catch (JSONException e) {
			owner.callback.onResult(error.getMessage(), (NetTypeEntity) null);
		}
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {	
		String responseBody = RequestUtils.decodeBody(body);			
			
		JSONObject rootObj;					
		try {
			rootObj = new JSONObject(responseBody);
			// Any missing key, including proto or a field of the chosen type, throws
			// JSONException, which lands in the catch below and reports the exception text with a
			// null entity.
			String errorCode = rootObj.getString("errcode");				
			if(errorCode.equals("0")){													
				JSONObject infoObj = rootObj.getJSONObject("info");
				String type = infoObj.getString("proto");
				// For example proto "pppoe" yields an entity holding username and password, while
				// an unknown proto such as "dhcp" is reported by name with null.
				switch (type) {
				case "pppoe":
					NetTypePPPoEEntity pppoeEnt = new NetTypePPPoEEntity();
					pppoeEnt.setPassword(infoObj.getString("password"));
					pppoeEnt.setUsername(infoObj.getString("username"));
					owner.callback.onResult(type, pppoeEnt);
					break;
				case "static":
					NetTypeStaticIpEntity staticEnt = new NetTypeStaticIpEntity();
					staticEnt.setIpAddr(infoObj.getString("ipaddr"));
					staticEnt.setDns(infoObj.getString("dns"));
					staticEnt.setGateway(infoObj.getString("gateway"));
					staticEnt.setNetmask(infoObj.getString("netmask"));
					owner.callback.onResult(type, staticEnt);
					break;

				default:
					owner.callback.onResult(type, (NetTypeEntity) null);
					break;
				}
			} else {
				owner.callback.onResult(rootObj.getString("errmsg"), (NetTypeEntity) null);
			}	        	
		} catch (JSONException e) {
			Logger.e(this, "解析网络类型参数失败");
			owner.callback.onResult(e.getMessage(), (NetTypeEntity) null);
		}			
	}
}
