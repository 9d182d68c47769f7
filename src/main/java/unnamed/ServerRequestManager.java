/*
 * Single shared sender of server requests. enqueue stores a request and posts it at once. JSON
 * requests get the common fields and a UTF-8 JSON body and go through ApiResponseHandler, while
 * form requests go unchanged through PlainResponseHandler. Each handler fills a ResponseData that
 * carries the request's callback, tag and type. setContext must be called before the first JSON
 * post or relogin dialog, since both use context.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.loopj.android.http.AsyncHttpClient;
import com.galsaza.router.BaseApplication;
import com.galsaza.router.R;
import com.galsaza.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerRequestManager extends  BaseController implements LoadBalancingClient.Listener {

	Context context;

	private static ServerRequestManager instance = null;
	/**
	 * Static and built lazily, so every caller of getHttpClient, NetTypeManager included, shares
	 * one client and its settings.
	 */
	private static AsyncHttpClient httpClient;
	private Vector<BaseRequest> pendingRequests = new Vector<BaseRequest>();	
	/**
	 * ApiResponseHandler calls it after a failed request; this manager is its listener.
	 */
	LoadBalancingClient loadBalancingClient = new LoadBalancingClient(this);
	
	/**
	 * Built once and reused, so repeated session errors never stack several dialogs.
	 */
	private AlertDialog reloginDialog;
	
	private ServerRequestManager(){
		
	}
	
	/**
	 * Fills the given object in place and returns it. The transid counter always advances, even
	 * when a put failed, and the partly filled object is still sent.
	 */
	private JSONObject addCommonParams(JSONObject jsonObject){ 		    
	    try {
	    	
	    	jsonObject.put("transid", BaseApplication.getInstance().getHttpTransid());
	    	jsonObject.put("cmdtype", "1");
	    	jsonObject.put("isencrypted", "0");
	        jsonObject.put("placecode", "00");
	        jsonObject.put("authid", BaseApplication.getInstance().getLogonUserId());         
	        jsonObject.put("appid","1");
	    }
	    catch (JSONException ex) { 
	   	 	Logger.e(this, "组装http公共参数JSONObject出错");
	    } 
	    
	    BaseApplication.getInstance().increaseTransid();
	    return jsonObject;
	}
	
	public static ServerRequestManager getInstance(){
		if(instance == null)
			instance = new ServerRequestManager();
		return instance;
	}
	
	synchronized private void postJsonRequest(BaseRequest request) throws UnsupportedEncodingException {
		StringEntity entity = null;
		
		ResponseData callbackResult = new ResponseData();
		
		if(request instanceof JsonRequest){
			JsonRequest jsonRequest = (JsonRequest)request;
			// A request without parameters is sent with the common fields only.
			if (jsonRequest.jsonParams == null)
				jsonRequest.jsonParams = new JSONObject();		
			jsonRequest.jsonParams = addCommonParams(jsonRequest.jsonParams);		
			entity = new StringEntity(jsonRequest.jsonParams.toString(), "utf-8");
		}
		assert(entity!=null);
		entity.setContentType("application/json; charset=UTF-8");
		entity.setContentEncoding("UTF-8");
		
		// Copying callback, tag and type lets the handler route the reply; NetTypeManager switches
		// on requestType.
		callbackResult.callback = request.callback;
		callbackResult.tag = request.tag;
		callbackResult.requestType = request.type;
    	
		getHttpClient().post(context, request.url, entity, "application/json", new ApiResponseHandler(this, callbackResult));
	}
	
	synchronized private void postFormRequest(BaseRequest request){
		
		// Throws ClassCastException for other request types; enqueue passes only ParamsRequest
		// here.
		ParamsRequest paramsRequest = (ParamsRequest) request;
		
		ResponseData callbackResult = new ResponseData();
		callbackResult.callback = request.callback;
		callbackResult.tag = request.tag;
		callbackResult.requestType = request.type;
 
		getHttpClient().post(request.url, paramsRequest.params, new PlainResponseHandler(this, callbackResult));
	}

	private SSLSocketFactory createSslSocketFactory() {
		return SSLSocketFactory.getSocketFactory();
	}

	/** private method ********************************************************/	
	synchronized private boolean hasPendingRequests(){
		return (pendingRequests.size() > 0);
	}
	
	synchronized private BaseRequest pollRequest(){
		BaseRequest msg = null;
		if (pendingRequests.size() > 0)
		{
			msg = pendingRequests.lastElement();
			pendingRequests.remove(0);
		}
		return msg;
	}

	
	/** property method ******************************************************/
	
	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public void onLoadBalancingFailed() {
		
	}

	/** call interface method ************************************************/
		
	public synchronized void enqueue(BaseRequest request)
	{
		// The request is posted right away rather than waiting behind others. A request that is
		// neither a JsonRequest nor a ParamsRequest is not posted.
		pendingRequests.add(request);
		
		if(hasPendingRequests()){
			BaseRequest msg = pollRequest();
			if (msg instanceof JsonRequest) { 
				try {
					postJsonRequest(msg);
				} catch (UnsupportedEncodingException e) {
					// The caller's callback is never called in this case.
					Logger.e(this, "StringEntity未知错误");
				}
				
				return;
			}
			if (msg instanceof ParamsRequest) {
				postFormRequest(msg);
				return;
			}
		}
	}
	
	@Override
	public void onServerAddress(String host, String port){
		// Stores the reported host and port in BaseApplication, whose getServerUrl NetTypeManager
		// uses to build request URLs.
		BaseApplication.getInstance().setServerUrl(host, port);
	}
	
	public AsyncHttpClient getHttpClient() {
		if (httpClient == null) {
			// 10 concurrent connections and 10,000 ms each for connecting and for the response.
			// Every request asks the server to close the connection.
			httpClient = new AsyncHttpClient();
			httpClient.setMaxConnections(10); // 设置最大并发数
			httpClient.setConnectTimeout(10 * 1000);// 设置连接超时
			httpClient.setTimeout(10 * 1000);// 设置请求超时
			httpClient.setSSLSocketFactory(createSslSocketFactory());
			httpClient.addHeader("Connection", "close");
		}
		return httpClient;
	}
	
	final void showReloginDialog() {
		
		// The dialog keeps whatever context was current when it was first built.
		if (reloginDialog == null) {			
			AlertDialog.Builder builder = new AlertDialog.Builder(context)
			.setTitle(context.getResources().getString(R.string.str_relogin))
			.setMessage(context.getResources().getString(R.string.str_session_timeout))
			.setCancelable(false)
			.setPositiveButton(context.getResources().getString(R.string.str_sure), new ReloginClickListener(this));
			
			reloginDialog = builder.create();
			Window window = reloginDialog.getWindow();
			// The window type is chosen by API level: TYPE_APPLICATION_OVERLAY from Android 8.0,
			// TYPE_SYSTEM_ALERT before that. Either lets the dialog show from a non-activity
			// context and needs the draw-over-other-apps permission.
			window.setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
					: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		
		// Further errcode replies while the dialog is up do not show it again.
		if (!reloginDialog.isShowing())
			reloginDialog.show();
	}
}
