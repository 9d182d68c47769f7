/*
 * Account settings screen that shows the saved user name and offers help, about, update check,
 * logout and password change. Password change runs in two steps. A dialog collects the current
 * password, and validatePassword posts its SHA-256 hash with the session id. onResponse then opens
 * ModifyPassActivity only when the server answers errcode "0". The update check goes through
 * AppUpdateChecker and returns in onCheckDone or onCheckFailed. A SimpleHudManager HUD shows
 * progress during both network steps and is then replaced by a success or error message.
 */
package com.galsaza.router.activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsaza.router.BaseActivity;
import com.galsaza.router.R;
import com.galsaza.router.model.entity.AppUpdateEntity;
import com.galsaza.router.widget.ShowPassEditText;
import com.galsaza.util.Logger;
import com.galsaza.util.extend.app.EncryptionUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AboutAppLogoutClickListener;
import unnamed.AboutAppNoopClickListener;
import unnamed.AboutAppRemindClickListener;
import unnamed.AboutAppUpdateClickListener;
import unnamed.AlertDialogBuilder;
import unnamed.AppUpdateChecker;
import unnamed.AppUpdateDialog;
import unnamed.BaseResponse;
import unnamed.RequestUtils;
import unnamed.JsonRequest;
import unnamed.RequestType;
import unnamed.AppUpdateCallback;
import unnamed.ResponseCallback;
import unnamed.ResponseData;
import unnamed.ServerRequestManager;
import unnamed.SimpleHudManager;

public class AboutAppActivity extends BaseActivity implements View.OnClickListener
    ,AppUpdateCallback,ResponseCallback{

    private Button helpButton;
    private Button aboutButton;
    private Button updateButton;
    private Button logoutButton;
    private Button modifyPassButton;
    private TextView userNameText;
    private View passDialogView;
    private AppUpdateDialog updateDialog;
    /**
     * The password dialog and its views are built once in initView and reused each time it opens.
     * Text typed into oldPassInput therefore stays until a successful validation clears it.
     */
    private Dialog passDialog;
    private Button cancelButton;
    private Button confirmButton;
    private ShowPassEditText oldPassInput;
    private WindowManager windowManager;
    private DisplayMetrics metrics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
    }

    @Override
    protected void initView() {
        helpButton = (Button) findViewById(R.id.btn_help);
        aboutButton = (Button)findViewById(R.id.btn_about_us);
        updateButton = (Button)findViewById(R.id.btn_update);
        // btn_back is an inherited field. Assigning it here lets onClick route its id to back().
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        logoutButton = (Button)findViewById(R.id.btn_logout);
        modifyPassButton = (Button)findViewById(R.id.btn_modify_pass);
        userNameText = (TextView)findViewById(R.id.tv_user_name);
        // Falls back to the unknown-user string when no user name is saved.
        userNameText.setText(getPreferenceConfig().getString("userName"
                , getResources().getString(R.string.str_unknow_user)));
        // Inflated with no parent view, so the dialog content gets its size from the params set
        // below.
        passDialogView = LayoutInflater.from(this).inflate(R.layout.view_input_pass,null);
        passDialog = new Dialog(this,R.style.CustomDialog);
        passDialog.setContentView(passDialogView);

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        LinearLayout linearLayout = (LinearLayout) passDialogView.findViewById(R.id.view_dialog);
        // The dialog content is 75% of the screen width, and its height wraps content. For
        // example, a 1080 px wide screen gives (int)(1080*0.75) = 810 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (metrics.widthPixels * 0.75),
                WindowManager.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params);
        passDialog.setTitle(getResources().getString(R.string.str_input_pre_pass));
        cancelButton = (Button)passDialogView.findViewById(R.id.btn_neg);
        confirmButton =(Button)passDialogView.findViewById(R.id.btn_pos);
        oldPassInput =(ShowPassEditText)passDialogView.findViewById(R.id.et_pass);
    }

    @Override
    protected void registerListener() {
        helpButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        modifyPassButton.setOnClickListener(this);
        // The dialog buttons share this onClick with the screen buttons, and their ids btn_neg and
        // btn_pos are handled in the same switch.
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                back();
                break;
            //修改密码
            case R.id.btn_modify_pass:
                passDialog.show();
                break;
            //检查更新
            case R.id.btn_update:
                // The HUD stays up until onCheckDone or onCheckFailed dismisses or replaces it.
                SimpleHudManager.getInstance()
                        .showLoading(this,getResources().getString(R.string.str_check_app_version),true);
                AppUpdateChecker checker = new AppUpdateChecker();
                try {
                    checker.checkUpdate(this);
                } catch (JSONException e) {
                    Logger.e(this,"组装检查更新Json参数失败");
                }
                break;
            //帮助，直接跳转
            case R.id.btn_help:
                startActivity(this, HelpActivity.class);
                break;
            //关于，直接跳转
            case R.id.btn_about_us:
                startActivity(this,AboutUsActivity.class);
                break;
            //退出登录
            case R.id.btn_logout:
                // Built fresh on every tap and not kept in a field, unlike the password dialog.
                new AlertDialogBuilder(this)
                        .build()
                        .setMessage(getResources().getString(R.string.str_sure_to_logout))
                        .setNegativeButton(getResources().getString(R.string.str_cancel),new AboutAppNoopClickListener(this))
                        .setPositiveButton(getResources().getString(R.string.str_unregister), new AboutAppLogoutClickListener(this))
                        .show();
                break;
            //取消修改密码
            case R.id.btn_neg:
                passDialog.dismiss();
                break;
            //验证原有密码
            case R.id.btn_pos:
                String oldPass = oldPassInput.getText().toString();
                // A password of invalid length shows an error and keeps the dialog open without
                // sending any request.
                if (!RequestUtils.isPasswordLengthValid(oldPass)){
                    SimpleHudManager.getInstance()
                            .showError(AboutAppActivity.this
                                    ,getResources().getString(R.string.str_pass_length));
                }else {
                    try {
                        validatePassword(oldPass);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    //组装原密码验证的Json参数并发送请求
    private void validatePassword(String password) throws JSONException {
        // The HUD goes up before the request is built; onResponse always dismisses it first.
        SimpleHudManager.getInstance()
                .showLoading(this,getResources().getString(R.string.str_validating),true);
        JsonRequest request = new JsonRequest(this);
        // The code 5026 selects both the URL taken from the application and the cmdid placed in
        // the body.
        request.url = getBaseApplication().getServerUrl("5026");
        request.type = RequestType.REQUEST_TYPE_VALIDATE_PASS;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cmdid","5026");
        jsonObject.put("sessionid", getBaseApplication().getSessionId());
        jsonObject.put("sourceid",RequestUtils.getSourceId(this));
        // Only the SHA-256 hash of the typed password goes into this request, not the plain text.
        jsonObject.put("inputpasswd",EncryptionUtils.SHA256(password));
        request.jsonParams = jsonObject;
        ServerRequestManager.getInstance().enqueue(request);
    }

    @Override
    public void onCheckDone(boolean needUpdate, AppUpdateEntity entity)
    {
        // Only when an update exists is the loading HUD dismissed and the update dialog shown.
        // Otherwise showSuccess replaces the HUD.
        if (needUpdate){
            SimpleHudManager.getInstance()
                    .dismiss();
            updateDialog = new AppUpdateDialog(this)
                    .build()
                    .setMessage("版本号：V"+entity.getNewVersion()+"\n"+entity.getInfo())
                    .setDoNotRemindClickListener(new AboutAppRemindClickListener(this,entity))
                    .setUpdateClickListener(new AboutAppUpdateClickListener(this,entity));
            updateDialog.setForced(entity.isForcedUpgrade());
            // Outside taps cannot close this dialog, so it closes only through its own controls.
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.show();
        }else {
            SimpleHudManager.getInstance()
                    .showSuccess(this,getResources().getString(R.string.str_it_is_the_newest));
        }
    }

    //检查更新出错
    @Override
    public void onCheckFailed()
    {
        Logger.e(this,"检查版本更新错误，请检查...");
        SimpleHudManager.getInstance()
                .showError(this,getResources().getString(R.string.str_check_app_version_error));
    }

    //密码验证回调
    @Override
    public void onResponse(BaseResponse res) {
        // Dismissed first on every path, so the validation HUD never stays up. The branches below
        // show their own HUD message.
        SimpleHudManager.getInstance().dismiss();
        ResponseData data = (ResponseData)res;
        if (data.statusCode!=200){
            Logger.e(this," 网络请求不通，错误信息："+data.errorMessage);
            SimpleHudManager.getInstance().showError(this,getResources().getString(R.string.str_http_request_error));
        }else {
            // Only password validation replies are handled; other request types end here with the
            // HUD already dismissed.
            switch (data.requestType){
                case REQUEST_TYPE_VALIDATE_PASS:
                    try {
                        JSONObject jsonObject = new JSONObject(data.responseBody);
                        String errCode = jsonObject.getString("errcode");
                        if (!errCode.equals("0")){
                            SimpleHudManager.getInstance()
                                    .showError(this,getResources().getString(R.string.str_validate_failed));
                        }else {
                            // Order matters: the old password is read into the bundle before the
                            // field is cleared. ModifyPassActivity receives it in plain text under
                            // the key oldPass.
                            passDialog.dismiss();
                            Bundle bundle = new Bundle();
                            bundle.putString("oldPass",oldPassInput.getText().toString());
                            startActivity(this, ModifyPassActivity.class,bundle);
                            oldPassInput.setText("");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        SimpleHudManager.getInstance()
                                .showError(this,getResources().getString(R.string.str_validate_failed));
                    }
                    break;
            }
        }
    }
}
