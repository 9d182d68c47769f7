/*
 * Startup screen that asks a load-balancing endpoint for the server address, checks for an app
 * update, and logs in with saved credentials when both exist. It then routes to the main desktop
 * or to the logon page. Control moves through callbacks: onResponse handles the load-balancing
 * reply and starts AppUpdateChecker, onCheckDone or onCheckFailed start LogonRequest, and
 * onSuccess, onFailure or onRequestError queue a RedirectTask. An HTTP or errcode failure in the
 * first step switches the screen to a retry state with an error dialog and a clickable panel.
 * Static accessors give the separate click-listener classes access to the private views, the
 * dialog and the request resend.
 */
package com.galsaza.router;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galsaza.router.activities.LogonActivity;
import com.galsaza.router.activities.MainDesktopActivity;
import com.galsaza.router.model.entity.AppUpdateEntity;
import com.galsaza.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlertDialogBuilder;
import unnamed.AppUpdateChecker;
import unnamed.BaseResponse;
import unnamed.RequestUtils;
import unnamed.JsonRequest;
import unnamed.MainActivityHelpClickListener;
import unnamed.MainActivityNetSetupClickListener;
import unnamed.MainActivityPanelClickListener;
import unnamed.MainActivityCancelClickListener;
import unnamed.RequestType;
import unnamed.AppUpdateCallback;
import unnamed.ResponseCallback;
import unnamed.ResponseData;
import unnamed.LoadBalancingClient;
import unnamed.LogonRequest;
import unnamed.ServerRequestManager;
import unnamed.LogonCallback;

public class MainActivity extends BaseActivity implements AppUpdateCallback, LogonCallback, ResponseCallback{

    private TextView  infoText;
    private ViewGroup mainView;
    private ProgressBar loadingBar;
    private ImageButton helpButton;
    private AlertDialogBuilder dialog;

    //供外部点击监听器访问界面控件
    public static TextView getInfoText(MainActivity activity) {
        return activity.infoText;
    }

    public static ViewGroup getMainView(MainActivity activity) {
        return activity.mainView;
    }

    public static ProgressBar getLoadingBar(MainActivity activity) {
        return activity.loadingBar;
    }

    /**
     * Resends the cached load-balancing request, so an outside listener can retry after the retry
     * state is shown.
     */
    public static void requestLoadBalancing(MainActivity activity) throws JSONException {
        activity.sendLoadBalancingRequest();
    }

    public static AlertDialogBuilder getErrorDialog(MainActivity activity) {
        return activity.dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The request goes out right after the layout is set. If building the JSON body fails, the
        // error is only logged and nothing is enqueued.
        try {
            sendLoadBalancingRequest();
        } catch (JSONException e) {
            Logger.e("MainActivity","组装服务器参数Json错误");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a still-showing dialog so it does not outlive the activity window. Setting the
        // field to null makes the null check in showRetryState skip any later show.
        if (dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
        dialog = null;
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling and then also calls exitApp.
        super.onBackPressed();
        exitApp();
    }

    @Override
    protected void initView() {
        mainView = (ViewGroup)findViewById(R.id.view_main);
        // The panel starts inert so taps do nothing while loading. showRetryState enables it so
        // MainActivityPanelClickListener receives taps.
        mainView.setClickable(false);
        mainView.setFocusable(false);
        mainView.setEnabled(false);
        infoText = (TextView)findViewById(R.id.tv_info);
        loadingBar =(ProgressBar)findViewById(R.id.pb_loading);
        helpButton =(ImageButton)findViewById(R.id.btn_help);

        // The error dialog is built once and reused on every failed attempt. Its buttons go to
        // MainActivityNetSetupClickListener and MainActivityCancelClickListener.
        dialog = new AlertDialogBuilder(this)
                .build()
                .setCancelable(true)
                .setMessage(getResources().getString(R.string.str_network_error))
                .setPositiveButton(getResources().getString(R.string.str_configure_local),
                        new MainActivityNetSetupClickListener(this))
                .setNegativeButton(getResources().getString(R.string.str_cancel),
                        new MainActivityCancelClickListener(this));
    }

    @Override
    protected void registerListener() {
        mainView.setOnClickListener(new MainActivityPanelClickListener(this));

        helpButton.setOnClickListener(new MainActivityHelpClickListener(this));
    }

    //与服务器建立连接，并请求负载均衡
    private JsonRequest serverRequest = null;
    private void sendLoadBalancingRequest() throws JSONException {
        if (serverRequest==null){
            serverRequest = new JsonRequest(this);
            // The same code is used both as the URL suffix and as cmdid in the body.
            serverRequest.url = LoadBalancingClient.LOAD_BALANCING_URL + "0001";
            serverRequest.type = RequestType.REQUEST_TYPE_LOAD_BALANCING;
            JSONObject body = new JSONObject();
            body.put("cmdid","0001");
            body.put("sourceid", RequestUtils.getSourceId(this));
            serverRequest.jsonParams = body;
        }
        ServerRequestManager.getInstance().enqueue(serverRequest);
    }

    //与服务器通讯失败或请求不能处理
    private void showRetryState(){

        // Skipped while finishing, because showing a dialog for a finishing activity can fail on
        // its window token. Otherwise the dialog appears, the info text replaces the progress bar,
        // and the panel becomes clickable.
        if (!isFinishing()){
            if (dialog!=null){
                dialog.show();
            }
            infoText.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            mainView.setClickable(true);
            mainView.setFocusable(true);
            mainView.setEnabled(true);
        }
    }

    //跳转到登录页面
    private void redirectToLogon() {
        // finish removes this startup screen from the back stack, so back on the logon page does
        // not return here.
        startActivity(this, LogonActivity.class);
        finish();
    }

    //使用保存的账号信息登录
    private void loginWithCredentials(String userName, String userPass)
    {
        // The result arrives through LogonCallback as onSuccess, onFailure or onRequestError. A
        // JSON error while building the request is only logged.
        LogonRequest sender = new LogonRequest(this);
        try{
            sender.logon(userName,userPass);
        }
        catch (JSONException e){
            Logger.e(this,"解析服务器参数错误");
        }
    }

    //跳转到登录页面
    @Override
    public void onFailure(String message)
    {
        // The message is not displayed; every logon failure leads to the logon page after the
        // RedirectTask delay.
        new RedirectTask().execute("action_redirect_to_login", null, null);
    }

    //检查更新出错，继续使用保存的账号登录
    @Override
    public void onCheckFailed()
    {
        // Missing keys default to the empty string, so login is tried only when both a name and a
        // password are saved. For example, a saved name with an empty password goes to the logon
        // page.
        String userName = getPreferenceConfig().getString("userName", "");
        String userPass = getPreferenceConfig().getString("userPass", "");
        if (!userName.equals("") && !userPass.equals(""))
        {
            loginWithCredentials(userName, userPass);
        }
        else
        {
            new RedirectTask().execute("action_redirect_to_login", null, null);
        }
    }

    //跳转到主页面
    @Override
    public void onSuccess()
    {
        new RedirectTask().execute("action_redirect_to_main", null, null);
    }

    //跳转到登录页面
    @Override
    public void onRequestError()
    {
        new RedirectTask().execute("action_redirect_to_login", null, null);
    }

    //网络请求回调
    @Override
    public void onResponse(BaseResponse res) {
        // Assumes every response delivered here is a ResponseData; the cast throws otherwise.
        ResponseData data = (ResponseData)res;
        // Any non-200 status goes to the retry state before the request type is examined.
        if (data.statusCode!=200){
            showRetryState();
        }else {
            switch (res.requestType){
                //负载均衡：保存服务器地址并检查更新
                case REQUEST_TYPE_LOAD_BALANCING:
                    try {
                        JSONObject jsonObject = new JSONObject(data.responseBody);
                        // getString throws when errcode is absent, which lands in the catch below
                        // and also shows the retry state.
                        if (!jsonObject.getString("errcode").equals("0")){
                            showRetryState();
                        }else {
                            // The address from outer_ip and port is stored on the application
                            // object before the update check starts.
                            getBaseApplication().setServerUrl(jsonObject.getString("outer_ip")
                                    ,jsonObject.getString("port"));
                            AppUpdateChecker checker = new AppUpdateChecker();
                            try {
                                checker.checkUpdate(MainActivity.this);
                            } catch (JSONException e) {
                                Logger.e(this,"组装检查更新Json参数失败");
                            }
                        }
                    } catch (JSONException e) {
                        Logger.d("MainActivity","解析服务器json数据失败");
                        showRetryState();
                    }
                    break;
                default:break;
            }
        }
    }

    //软件更新回调
    @Override
    public void onCheckDone(boolean needUpdate, AppUpdateEntity entity)
    {
        if (needUpdate){
            // The update entity is only stored here and no dialog is shown. Login proceeds whether
            // or not an update exists.
            getBaseApplication().setAppUpdateEntity(entity);
        }
        String userName = getPreferenceConfig().getString("userName", "");
        String userPass = getPreferenceConfig().getString("userPass", "");
        if (!userName.equals("") && !userPass.equals(""))
        {
            loginWithCredentials(userName, userPass);
        }
        else
        {
            new RedirectTask().execute("action_redirect_to_login", null, null);
        }
    }

    /**
     * Delays a redirect by two seconds off the UI thread. The first execute argument is a key
     * naming the target screen, and it comes back as the result.
     */
    class RedirectTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected Object doInBackground(Object... params) {
            try {
                // An interruption only shortens the wait; the key is still returned.
                Thread.sleep(2*1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return params[0].toString();
        }

        @Override
        protected void onPostExecute(Object result){
            super.onPostExecute(result);
            // onPostExecute runs on the UI thread, so views can be changed here.
            getLoadingBar(MainActivity.this).setVisibility(View.GONE);

            // Example: execute("action_redirect_to_main", null, null) returns that string, fails
            // this test and opens MainDesktopActivity. Any other key only hides the loading bar.
            if (result.equals("action_redirect_to_login"))
            {
                redirectToLogon();
            }
            else if (result.equals("action_redirect_to_main"))
            {
                startActivity(MainActivity.this, MainDesktopActivity.class);
                finish();
            }
        }
    }
}
