/*
 * Changes the logged-in user's password. The old password comes from the launch extras and the new
 * one is typed twice. After local checks, both are hashed with SHA-256 and sent as a JSON request
 * through the shared request queue. onResponse reports transport errors, server-side failure
 * codes, or success through a confirmation dialog built ahead of time in initView.
 */
package com.galsaza.router.activities;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;

import com.galsaza.router.BaseActivity;
import com.galsaza.router.R;
import com.galsaza.router.widget.ShowPassEditText;
import com.galsaza.util.Logger;
import com.galsaza.util.extend.app.EncryptionUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlertDialogBuilder;
import unnamed.BaseResponse;
import unnamed.RequestUtils;
import unnamed.JsonRequest;
import unnamed.ModifyPassBackClickListener;
import unnamed.RequestType;
import unnamed.ResponseCallback;
import unnamed.ResponseData;
import unnamed.ServerRequestManager;
import unnamed.SimpleHudManager;

/**
 * 修改用户密码界面
 *
 */
public class ModifyPassActivity extends BaseActivity implements OnClickListener, ResponseCallback {
    private ShowPassEditText passEdit, repeatPassEdit;
    /**
     * oldPass is set once in onCreate. The other two are read from the fields on each tap of the
     * confirm button.
     */
    private String oldPass, newPass, repeatPass;
    private Button sureButton;
    /**
     * Built once in initView and only shown on success. Because it cannot be cancelled, the user
     * has to use its button.
     */
    private AlertDialogBuilder dialog;

    /**
     * 提交密码
     *
     * @throws JSONException
     */
    private void submitModifyPass() throws JSONException {
        // A loading layer is shown before the request is queued.
        SimpleHudManager.getInstance().showLoading(this, getResources().getString(R.string.str_is_submit), true);

        // 创建网络请求参数
        JsonRequest jsonRequest = new JsonRequest(this);
        // The request type tag is what onResponse checks to recognise this reply.
        jsonRequest.url = getBaseApplication().getServerUrl("5014");
        jsonRequest.type = RequestType.REQUEST_TYPE_MODIFY_PASS;

        JSONObject jo = new JSONObject();
        jo.put("cmdid", "5014");
        jo.put("usrid", getBaseApplication().getLogonUserId());
        // Only hashes are sent: both passwords go through SHA-256 before entering the JSON.
        jo.put("oldpasswd", EncryptionUtils.SHA256(oldPass));
        jo.put("newpasswd", EncryptionUtils.SHA256(newPass));
        jo.put("sourceid", RequestUtils.getSourceId(this));
        jo.put("model", RequestUtils.getModel());
        jsonRequest.jsonParams = jo;

        ServerRequestManager.getInstance().enqueue(jsonRequest);
    }

    @Override
    public void onResponse(BaseResponse response) {
        ResponseData res = (ResponseData) response;
        // Any status other than 200 shows a network error and skips parsing the body.
        if (res.statusCode != 200) {
            Logger.e(this, " 网络请求不通，错误信息：" + res.errorMessage);
            SimpleHudManager.getInstance().showError(this, getResources().getString(R.string.str_http_request_error));
            return;
        }
        // 请求成功，判断回调类型
        if (res.requestType == RequestType.REQUEST_TYPE_MODIFY_PASS) {
            // 修改密码回调
            JSONObject resJson;
            try {
                resJson = new JSONObject(res.responseBody);
                // Success is the string "0". getString throws JSONException if errcode is absent,
                // and that exception is only printed.
                if (resJson.getString("errcode").equals("0")) {
                    // 密码修改成功
                    dialog.show();
                } else {
                    // 后台操作失败，提示信息
                    SimpleHudManager.getInstance().showError(this, getResources().getString(R.string.str_operate_failed));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initView() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        passEdit = (ShowPassEditText) findViewById(R.id.et_pass);
        repeatPassEdit = (ShowPassEditText) findViewById(R.id.et_pass_repeat);
        sureButton = (Button) findViewById(R.id.btn_sure);

        // Created here so onResponse can simply show it.
        dialog = new AlertDialogBuilder(this).build().setCancelable(false).setTitle(getResources().getString(R.string.str_kindly_reminder))
                .setMessage(getResources().getString(R.string.str_pass_modified))
                .setPositiveButton(getResources().getString(R.string.str_sure_no_space), new ModifyPassBackClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                back();
                break;
            case R.id.btn_sure:
                // The checks run in order and stop at the first failure: empty new password, bad
                // format, empty repeat, then mismatch.
                newPass = passEdit.getText().toString();
                repeatPass = repeatPassEdit.getText().toString();

                // 校验新密码及重复密码是否合法
                if (RequestUtils.trimSpaces(newPass).equals("")) {
                    // 新密码为空，提示
                    SimpleHudManager.getInstance().showInfo(this, getResources().getString(R.string.str_pass_hint));
                    return;
                } else if (!RequestUtils.isPassFormatValid(newPass)) {
                    SimpleHudManager.getInstance().showInfo(this, getResources().getString(R.string.str_pass_format_error));
                    return;
                } else if (RequestUtils.trimSpaces(repeatPass).equals("")) {
                    SimpleHudManager.getInstance().showInfo(this, getResources().getString(R.string.str_user_pass_repeat));
                    return;
                } else if (!RequestUtils.trimSpaces(repeatPass).equals(RequestUtils.trimSpaces(newPass))) {
                    SimpleHudManager.getInstance().showInfo(this, getResources().getString(R.string.str_repeat_pass_error));
                    return;
                }

                // 校验通过，提交申请
                try {
                    // A JSONException while building the body is only logged. In that case the
                    // loading layer was already shown by submitModifyPass.
                    submitModifyPass();
                } catch (JSONException e) {
                    Logger.e(this, "组装修改密码json参数失败，请检查");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires launch extras to be present. The value is sent, hashed, as the old password.
        oldPass = getIntent().getExtras().getString("oldPass");
        setContentView(R.layout.activity_findpass_next);
    }

    @Override
    protected void registerListener() {
        btn_back.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }


}
