/*
 * Handles the result of a manual DHCP setup and reports success or failure back to the screen that
 * opened it. A successful result starts a 10 s countdown. If no server URL is stored yet, the
 * screen first asks the load-balancing client for an address before showing the success dialog.
 * back returns resultOk to the caller, and networkError and fromLoading are exposed through static
 * accessors.
 */
package com.galsaza.router.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.ImageButton;

import com.galsaza.router.BaseActivity;
import com.galsaza.router.R;
import com.galsaza.router.manager.netconfigure.NetTypeEntity;
import com.galsaza.util.Logger;

import org.json.JSONException;

import unnamed.AlertDialogBuilder;
import unnamed.RequestUtils;
import unnamed.NetTypeCallback;
import unnamed.NetTypeDHCPBackClickListener;
import unnamed.NetTypeDHCPNextClickListener;
import unnamed.NetTypeDHCPSubmitClickListener;
import unnamed.NetTypeDHCPTimer;
import unnamed.LoadBalancingClient;
import unnamed.SimpleHudManager;

/**
 * 手工配置DHCP界面
 *
 */
public class NetTypeDHCPActivity extends BaseActivity implements NetTypeCallback, LoadBalancingClient.Listener {
    /**
     * 结束配置返回，如果为true,则表示配置成功，否则为失败
     */
    private boolean resultOk;
    private Button submitButton;
    /**
     * 网络类型管理对象
     */
    private LoadBalancingClient dispatcher;
    /**
     * 如果从loading进入则为true
     */
    private boolean fromLoading = false;
    /**
     * 标记网络请求错误
     */
    private boolean networkError = false;

    /**
     * Created in initView and started in onResult on success.
     */
    private CountDownTimer countDownTimer;

    /**
     * The only writer of networkError shown here. It decides whether a load-balancing failure is
     * retried.
     */
    public static void setNetworkError(NetTypeDHCPActivity activity, boolean networkError) {
        activity.networkError = networkError;
    }

    /**
     * Exposes whether the screen was opened from the loading page.
     */
    public static boolean isFromLoading(NetTypeDHCPActivity activity) {
        return activity.fromLoading;
    }

    /**
     * Dismisses any HUD first, then shows a non-cancellable dialog whose button is handled by the
     * next-step listener.
     */
    private void showSuccessDialog() {
        SimpleHudManager.getInstance().dismiss();
        new AlertDialogBuilder(this).build()
                .setMessage(getResources().getString(R.string.str_set_dhcp_success)).setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.str_sure), new NetTypeDHCPNextClickListener(this))
                .show();
    }


    /**
     * While networkError is false, each failure sends the same lookup request again. Once it is
     * true, an error is shown instead.
     */
    @Override
    public void onLoadBalancingFailed() {
        // 重新走一遍流程
        if (!networkError) {
            try {
                dispatcher.sendRequest("0001", RequestUtils.getSourceId(this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // 显示失败
            SimpleHudManager.getInstance().showError(this, getResources().getString(R.string.str_network_error_retry));
        }
    }

    /**
     * Receives a result carrying a network-type entity. This screen does nothing with it.
     */
    @Override
    public void onResult(String code, NetTypeEntity entity) {

    }

    /**
     * Any code other than "0" counts as failure, with msg logged. resultOk records the outcome for
     * back().
     */
    @Override
    public void onResult(String code, String msg) {
        if (!code.equals("0")) {
            SimpleHudManager.getInstance().showError(this, getResources().getString(R.string.str_set_dhcp_failed));
            Logger.e(this, msg);
            resultOk = false;
        } else {
            // 开始计时
            countDownTimer.start();
            // The dialog is shown at once only when a server URL is already stored.
            resultOk = true;
            // 此时如果服务器配置为空，则需要查询服务器配置
            if (getBaseApplication().getServerUrl().equals("")) {
                // An empty server URL means no server config is stored yet. The success dialog
                // then waits for onServerAddress.
                try {
                    dispatcher.sendRequest("0001", RequestUtils.getSourceId(this));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A stored server URL needs no lookup.
                showSuccessDialog();
            }
        }
    }

    /**
     * Saves the looked-up address, then finishes the success path that was deferred in onResult.
     */
    @Override
    public void onServerAddress(String host, String port) {
        getBaseApplication().setServerUrl(host, port);
        showSuccessDialog();
    }

    /**
     * Always sets RESULT_OK. The caller must read the "result" boolean to tell success from
     * failure.
     */
    @Override
    public void back() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // 通知上层，如果为true，则表示配置成功
        bundle.putBoolean("result", resultOk);
        intent.putExtras(bundle);
        // The result is set before super.back(), so it is in place when the screen closes.
        setResult(RESULT_OK, intent);
        super.back();
    }

    /**
     * Creates a 10 000 ms timer with 1000 ms ticks, which is 10 ticks. onResult starts it, so
     * this must run before any DHCP result arrives.
     */
    @Override
    protected void initView() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        submitButton = (Button) findViewById(R.id.btn_submit);
        // 初始化计时器
        countDownTimer = new NetTypeDHCPTimer(this, 10000, 1000);
    }

    /**
     * Sends the hardware back key through back() so the result is returned that way too.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_type_dhcp);
        // 初始化网络管理对象
        dispatcher = new LoadBalancingClient(this);
        // 如果是从loading页面进入
        if (getIntent().getExtras() != null) {
            // Without extras, or without the key, fromLoading stays false.
            fromLoading = getIntent().getExtras().getBoolean("isFromLoading", false);
        }
    }

    @Override
    protected void registerListener() {
        // Both buttons are assigned in initView, so that must run first.
        btn_back.setOnClickListener(new NetTypeDHCPBackClickListener(this));
        submitButton.setOnClickListener(new NetTypeDHCPSubmitClickListener(this));

    }

}
