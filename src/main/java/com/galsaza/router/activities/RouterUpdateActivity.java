/*
 * Shows firmware update progress for the device whose id arrives in the "deviceId" extra. It polls
 * the server with a command 5112 request and switches between the progress, success and failed
 * layouts according to the first device's status in each reply. Outside helpers reach showLoading
 * and requestUpdateProgress through the static entry points. progressTimer and progressRequest are
 * each built once and then reused. errorShown limits the network error message to one showing
 * until the user taps try again.
 */
package com.galsaza.router.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsaza.router.BaseActivity;
import com.galsaza.router.BaseApplication;
import com.galsaza.router.R;
import com.galsaza.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

import unnamed.BaseResponse;
import unnamed.RequestUtils;
import unnamed.JsonRequest;
import unnamed.RepeatingTimer;
import unnamed.RequestType;
import unnamed.ResponseCallback;
import unnamed.ResponseData;
import unnamed.ServerRequestManager;
import unnamed.SimpleHudManager;
import unnamed.UpdateCountdown;
import unnamed.UpdateProgressTimer;

/**
 * Shows the firmware update progress for one device. Only one of the progress, success and failed
 * layouts is meant to be visible at a time, and each final status also cancels progressTimer.
 */
public class RouterUpdateActivity extends BaseActivity implements View.OnClickListener,ResponseCallback{
	private String deviceId = "";
	/**
	 * Built on the first poll and then enqueued again unchanged, so deviceId and the session id
	 * are fixed as they were at that first call.
	 */
	private JsonRequest progressRequest = null;
	
	private Button tryAgainButton = null;
	private Button sureButton = null;
	private Button tryLaterButton = null;
	
	private ViewGroup progressLayout = null;
	private ViewGroup successLayout = null;
	private ViewGroup failedLayout = null;
	private TextView progressText = null;
	private TextView resultText = null;
	
	private RepeatingTimer progressTimer = null;
	/**
	 * Set by the first non-200 reply so the error HUD appears at most once; the try again button
	 * clears it.
	 */
	private boolean errorShown = false;
	

	/**
	 * Creates one UpdateProgressTimer with a 15000 interval on the first call and starts it. Later
	 * calls, such as from try again, restart that same instance instead of making another.
	 */
	private void showLoading() {
		if (progressTimer == null) {
			progressTimer = new UpdateProgressTimer(this);
			progressTimer.setInterval(15000);
		}
		progressTimer.start();
	}

	// Entry point for helper classes outside this activity
	public static void startLoading(RouterUpdateActivity activity) {
		activity.showLoading();
	}
	
	private void requestUpdateProgress() throws JSONException {
		// Only the first call builds the JSON body; later calls skip this block and send the same
		// object.
		if(progressRequest == null){
			progressRequest = new JsonRequest(this);
			progressRequest.url = BaseApplication.getInstance().getServerUrl("5112");
			progressRequest.type = RequestType.REQUEST_TYPE_ROUTER_UPDATE_PROGRESS;
			JSONObject object = new JSONObject();
			object.put("cmdid", "5112");
			object.put("sessionid", BaseApplication.getInstance().getSessionId());
			object.put("sourceid", RequestUtils.getSourceId(this));
			object.put("deviceid", deviceId);

			progressRequest.jsonParams = object;
		}
		
		ServerRequestManager.getInstance().enqueue(progressRequest);
	}

	// Entry point for helper classes outside this activity
	public static void requestProgress(RouterUpdateActivity activity) throws JSONException {
		activity.requestUpdateProgress();
	}
	
	@Override
	public void onResponse(BaseResponse response) {
		ResponseData res = (ResponseData)response;
		// A non-200 reply returns before parsing, so the layouts stay as they are and the timer is
		// not cancelled here.
		if(res.statusCode!=HttpURLConnection.HTTP_OK){
			if(errorShown){
				return;
			}else{
				errorShown = true;
				SimpleHudManager.getInstance().showError(this, getResources().getString(R.string.str_net_error_router_updating));
				return;
			}
		}
		
		switch(res.requestType){
			case REQUEST_TYPE_ROUTER_UPDATE_PROGRESS:
				try {
					JSONObject object = new JSONObject(res.responseBody);
					String errorCode = object.getString("errcode");
					// A non-"0" errcode is ignored: nothing on screen changes and polling goes on.
					if(errorCode.equals("0")){
						JSONArray jsonArray = object.getJSONArray("devices");
						// An empty devices array is handled like status "3": the success layout is
						// shown and polling stops.
						if(jsonArray.length()==0){
							progressTimer.cancel();
							successLayout.setVisibility(View.VISIBLE);
							progressLayout.setVisibility(View.GONE);
						}else{
							// Only the first entry in devices is read.
							JSONObject obj = jsonArray.getJSONObject(0);
							String status = obj.getString("status");
							switch(status){
							// "2" and "4" only change the progress text, and the timer keeps
							// polling.
							case "2":
								progressText.setText(getResources().getString(R.string.str_firm_ware_downloading));
								break;
							case "3":
								successLayout.setVisibility(View.VISIBLE);
								progressLayout.setVisibility(View.GONE);
								progressTimer.cancel();
								break;
							case "4":
								progressText.setText(getResources().getString(R.string.str_router_update_installing));
								break;
							case "-1":
								progressLayout.setVisibility(View.GONE);
								failedLayout.setVisibility(View.VISIBLE);
								resultText.setText(getResources().getString(R.string.str_update_error_unknow));
								progressTimer.cancel();
								break;
							case "-2":
								progressLayout.setVisibility(View.GONE);
								failedLayout.setVisibility(View.VISIBLE);
								resultText.setText(getResources().getString(R.string.str_update_error_download_error));
								progressTimer.cancel();
								break;
							case "-3":
								progressLayout.setVisibility(View.GONE);
								failedLayout.setVisibility(View.VISIBLE);
								resultText.setText(getResources().getString(R.string.str_update_error_verify_failed));
								progressTimer.cancel();
								break;
							// Any status not listed above, for example "5", shows the failed
							// layout with the unknown-error text and stops polling.
							default:
								progressLayout.setVisibility(View.GONE);
								failedLayout.setVisibility(View.VISIBLE);
								resultText.setText(getResources().getString(R.string.str_update_error_unknow));
								progressTimer.cancel();
								break;
							}
						}
					}
				} catch (JSONException e) {
					Logger.e(this, "解析服务器返回更新进度Json数据出错,原因："+e.getCause()+","+e.getMessage());
					// The failed layout is shown only once a timer exists, so a parse error before
					// showLoading has run leaves the screen unchanged.
					if(progressTimer!=null){
						progressLayout.setVisibility(View.GONE);
						failedLayout.setVisibility(View.VISIBLE);
						resultText.setText(getResources().getString(R.string.str_update_error_unknow));
						progressTimer.cancel();
					}
				}
				break;
		}
	}
	
	@Override
	protected void initView() {
		successLayout = (ViewGroup)findViewById(R.id.view_router_update_success);
		failedLayout = (ViewGroup)findViewById(R.id.view_router_update_failed);
		progressLayout = (ViewGroup)findViewById(R.id.view_router_update);
		progressText = (TextView)findViewById(R.id.tv_update_progress);
		resultText = (TextView)findViewById(R.id.tv_update_result);
		sureButton = (Button)findViewById(R.id.btn_sure);
		tryAgainButton = (Button)findViewById(R.id.btn_try_again);
		tryLaterButton = (Button)findViewById(R.id.btn_try_later);
		
		ImageView loadingView = (ImageView)findViewById(R.id.iv_loading);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_hud_progressbar);
		anim.start();
		loadingView.startAnimation(anim);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_sure:
				finishAllActivity();
				startActivity(this, MainDesktopActivity.class);
				break;
			case R.id.btn_try_later:
				finishAllActivity();
				startActivity(this, MainDesktopActivity.class);
				break;
			// Restarts polling, re-arms the one-time network error message and returns to the
			// progress layout.
			case R.id.btn_try_again:
				showLoading();
				errorShown = false;
				progressLayout.setVisibility(View.VISIBLE);
				failedLayout.setVisibility(View.GONE);
				successLayout.setVisibility(View.GONE);
				break;
		}
	}
	
	/**
	 * The empty body disables the back key; the sure and try later buttons are the ways out of
	 * this screen.
	 */
	@Override
	public void onBackPressed() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs a "deviceId" extra; with no extras at all, getExtras() returns null and this line
		// throws.
		deviceId = getIntent().getExtras().getString("deviceId");
		setContentView(R.layout.activity_router_update);
		new UpdateCountdown(this, 5000L, 1000L).start();
	}

	@Override
	protected void registerListener() {
		sureButton.setOnClickListener(this);
		tryAgainButton.setOnClickListener(this);
		tryLaterButton.setOnClickListener(this);
	}

}
