/*
 * Binding screen that links the current router to the logged-in account. onCreate starts
 * BindRequestTask, which waits one second off the UI thread. It then posts the bind request with
 * the session id, source id, stored MAC and current SSID. onResponse replaces the binding view
 * with one of three ViewStubs: success, failure with a reason title, or network configuration when
 * the HTTP call fails. Back is ignored on this screen, so the user leaves only through the buttons
 * in those stubs.
 */
package com.galsaza.router.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.galsaza.router.BaseActivity;
import com.galsaza.router.BaseApplication;
import com.galsaza.router.R;
import com.galsaza.util.Logger;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseResponse;
import unnamed.BindRouterConfigureClickListener;
import unnamed.BindRouterFinishClickListener;
import unnamed.BindRouterNextClickListener;
import unnamed.RequestUtils;
import unnamed.JsonRequest;
import unnamed.RequestType;
import unnamed.RotationAnimator;
import unnamed.ResponseCallback;
import unnamed.ResponseData;
import unnamed.ServerRequestManager;

public class BindRouterActivity extends BaseActivity implements ResponseCallback{

    /**
     * Shown while binding; each outcome hides it and inflates exactly one stub.
     */
    private ViewGroup routerBindingView;
    /**
     * ViewStub.inflate removes the stub from its parent, so each stub can be inflated only once; a
     * second inflate of the same stub throws.
     */
    private ViewStub  successStub;
    private ViewStub  failedStub;
    private ViewStub  netConfigStub;
    private TextView failedTitle;

    //绑定成功，显示下一步按钮
    private void showSuccess() {
        routerBindingView.setVisibility(View.GONE);
        successStub.inflate();
        Button binddingNextButton = (Button)findViewById(R.id.btn_wifi_setting);
        // When the account is not registered, the button text changes to device registration. The
        // same flag is also passed to BindRouterNextClickListener.
        boolean registered = BaseApplication.getInstance().isResister();
        if (!registered)
        {
            binddingNextButton.setText(getResources().getString(R.string.str_device_register));
        }
        binddingNextButton.setOnClickListener(new BindRouterNextClickListener(this, registered));
    }

    //绑定失败，菊花效果停止，失败重新绑定
    private void showFailed() {
        routerBindingView.setVisibility(View.GONE);
        failedStub.inflate();
        // failedTitle exists only after this inflate, so callers set its text after calling
        // showFailed. On a parse error it keeps the layout's default text.
        failedTitle = (TextView)findViewById(R.id.tv_failed_title);
        Button backToRebindButton =(Button)findViewById(R.id.btn_back_to_rebind);
        backToRebindButton.setOnClickListener(new BindRouterFinishClickListener(this));
    }

    //绑定失败，网络设置错误
    private void showNetConfigure() {
        routerBindingView.setVisibility(View.GONE);
        netConfigStub.inflate();
        Button netConfigureButton = (Button)findViewById(R.id.btn_configure_network);
        netConfigureButton.setOnClickListener(new BindRouterConfigureClickListener(this));
    }


    //向服务器请求绑定接口
    private void sendBindRequest() throws JSONException {
        JsonRequest request = new JsonRequest(this);
        request.url = getBaseApplication().getServerUrl("5232");
        request.type = RequestType.REQUEST_TYPE_BIND_ROUTER;
        JSONObject Jobject = new JSONObject();
        Jobject.put("cmdid", "5232");
        Jobject.put("sessionid", getBaseApplication().getSessionId());
        Jobject.put("sourceid", RequestUtils.getSourceId(this));
        Jobject.put("mac", getBaseApplication().getMac());
        // The current Wi-Fi SSID is sent as the router name, together with a fixed logotype and
        // info text.
        Jobject.put("name", RequestUtils.getSsid(this));
        Jobject.put("logotype", "0");
        Jobject.put("info", "乐U路由器");
        request.jsonParams = Jobject;
        ServerRequestManager.getInstance().enqueue(request);

    }

    class BindRequestTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected Object doInBackground(Object... params) {
            try {
                // The one-second wait runs off the UI thread; onPostExecute then sends the request
                // on the UI thread.
                Thread.sleep(1 * 1000);
            } catch (InterruptedException localInterruptedException) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result)
        {
            super.onPostExecute(result);
            try
            {
                sendBindRequest();
            } catch (JSONException e) {
                // A request-building error shows the generic bind-failed screen, because no
                // request was enqueued and no reply will arrive.
                Logger.e(this,"组装服务器参数出错");
                showFailed();
                failedTitle.setText(getResources().getString(R.string.str_bind_failed));
            }
        }
    }

    //绑定路由器请求返回
    @Override
    public void onResponse(BaseResponse res)
    {
        ResponseData data = (ResponseData) res;

        // The request type is checked before the HTTP status, so only bind replies change the
        // screen.
        switch (data.requestType)
        {
            case REQUEST_TYPE_BIND_ROUTER:
                if (data.statusCode != 200)
                {
                    showNetConfigure();
                }
                else
                {
                    try {
                        JSONObject jObject = new JSONObject(data.responseBody);
                        // The phone field is optional. When it is absent, the already-bound title
                        // is just the left and right strings joined.
                        String registPhone = "";
                        if (jObject.has("phone"))
                        {
                            registPhone = jObject.getString("phone");
                        }
                        String errCode = jObject.getString("errcode");
                        if (!errCode.equals("0"))
                        {
                            showFailed();
                            switch (errCode)
                            {
                                // Code 121 builds the title as the left string, then the phone,
                                // then the right string. Every other nonzero code shows the
                                // generic title and is reported with the code through
                                // MobclickAgent.
                                case "121":
                                    failedTitle.setText
                                            (getResources().getString(R.string.str_already_bind_left)+registPhone
                                                    +getResources().getString(R.string.str_already_bind_right));
                                    break;
                                default:
                                    failedTitle.setText(getResources().getString(R.string.str_bind_failed));
                                    MobclickAgent.reportError(this, "绑定路由器失败，云端错误码"+errCode);
                                    break;
                            }
                        }
                        else
                        {
                            showSuccess();
                        }
                    } catch (JSONException e) {
                        Logger.e(this,"解析服务器参数出错");
                        showFailed();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_router);
        new BindRequestTask().execute(null, null, null);
    }

    @Override
    public void onBackPressed() {}

    @Override
    protected void initView() {
        routerBindingView = (ViewGroup)findViewById(R.id.view_router_binding);
        successStub = (ViewStub)findViewById(R.id.view_bind_success);
        failedStub = (ViewStub)findViewById(R.id.view_bind_failed);
        netConfigStub = (ViewStub)findViewById(R.id.view_bind_net_configure);
        // Starts the spinning indicator that is visible while the bind request is pending.
        RotationAnimator.startRotation(findViewById(R.id.iv_binding));
    }

    @Override
    protected void registerListener() {

    }
}
