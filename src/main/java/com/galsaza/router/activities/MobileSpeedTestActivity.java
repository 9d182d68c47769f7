/*
 * Runs a network speed test on a shared engine taken from the application and draws its progress
 * on a dial pointer, a round progress bar and three result rows. The activity registers itself as
 * the engine's listener, and onCreate asks for a server match. Every later step arrives through
 * the response callbacks: responseInitStServer unlocks the start button, responseSpeed moves the
 * pointer and fills the rows, and responseNSTestReport ends the run. The server-list callback
 * opens the settings screen under request code 3, and onActivityResult applies the pick that comes
 * back from it.
 */
package com.galsaza.router.activities;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivex.speedTest.ISpeedTest;
import com.talrivex.speedTest.bean.ErrorRes;
import com.talrivex.speedTest.bean.NSTestReport;
import com.talrivex.speedTest.bean.PingResult;
import com.talrivex.speedTest.bean.STServer;
import com.talrivex.speedTest.bean.STServerList;
import com.talrivex.speedTest.bean.SpeedState;
import com.talrivex.speedTest.listener.IOnMobileSpeedTestListener;
import com.galsaza.router.BaseActivity;
import com.galsaza.router.R;
import com.galsaza.router.widget.RoundProgressBar;
import com.galsaza.util.Logger;
import com.galsaza.util.extend.app.ToastUtil;
import com.galsaza.util.netstate.NetWorkUtil;

import java.io.Serializable;
import java.text.DecimalFormat;

import unnamed.AlertDialogBuilder;
import unnamed.MobileSpeedTestNoNetOkClickListener;
import unnamed.MobileSpeedTestCancelClickListener;
import unnamed.MobileSpeedTestMobileNetCancelClickListener;
import unnamed.MobileSpeedTestStartClickListener;
import unnamed.MobileSpeedTestStopClickListener;
import unnamed.SimpleHudManager;

public class MobileSpeedTestActivity extends BaseActivity implements OnClickListener, IOnMobileSpeedTestListener {
    /**
     * 测速引擎
     */
    private ISpeedTest speedTest;
    /**
     * Disabled while a test runs and re-enabled by resetStartButton. During a run it shows the
     * live speed in place of its label.
     */
    private TextView startButton;

    private ImageButton settingButton;

    private ImageView pointerImage;
    private RoundProgressBar progressBar;

    private ViewGroup delayView, downloadView, uploadView;
    private TextView operatorText;
    private TextView pingText, downloadText, uploadText;
    private TextView reportButton;

    private DecimalFormat decimalFormat;
    /**
     * Host name of the matched server, kept so the report screen can show it.
     */
    private String operatorName = "";
    /**
     * Stays null until responseNSTestReport stores the first finished run. The report button is
     * made visible only there.
     */
    private NSTestReport report;
    /**
     * Row position last picked on the settings screen, sent back to it so the same entry starts
     * out selected.
     */
    private int serverPosition = 0;

    /**
     * 上一次的角度，默认为0
     */
    private int currentAngle = 0;

    /**
     * 标记当前是否已经有可以的server
     */
    private boolean serverReady = false;

    /**
     * 初始化测试服务
     */
    private void initServer() {
        // The loading layer stays up until either responseInitStServer or responseError dismisses
        // it.
        SimpleHudManager.getInstance().showLoading(MobileSpeedTestActivity.this, getResources().getString(R.string.str_initial_st_server), true);
        speedTest.initSTServer();
    }


    /**
     * 根据当前数值旋转指针
     */
    private void rotatePointer(double speed) {
        int targetAngle = angleFor(speed);

        // 从上一次的角度旋转到当前速度角度
        ObjectAnimator animator = ObjectAnimator.ofFloat(pointerImage, "rotation", currentAngle, targetAngle);
        // currentAngle is updated at once, not when the 480 ms animation ends, so a fast next
        // update starts from the target angle.
        animator.setDuration(480).start();
        currentAngle = targetAngle;
    }

    /**
     * 按速度分段计算指针角度
     */
    private int angleFor(double speed) {
        // The dial is not linear. 0–16 covers 0–90°, and each later doubling (to 32, 64, 128 and
        // 256) adds 45°. For example, 100 gives (36/64)*45+180 = 205.3, truncated to 205. A value
        // above 256, and also a negative one, falls through to 270.
        if (speed >= 0 && speed <= 16) {
            return (int) (speed / 16 * 18 * 5);
        } else if (speed > 16 && speed <= 32) {
            return (int) ((speed - 16) / 16 * 9 * 5 + 90);
        } else if (speed > 32 && speed <= 64) {
            return (int) ((speed - 32) / 32 * 9 * 5 + 135);
        } else if (speed > 64 && speed <= 128) {
            return (int) ((speed - 64) / 64 * 9 * 5 + 180);
        } else if (speed > 128 && speed <= 256) {
            return (int) ((speed - 128) / 128 * 9 * 5 + 225);
        }

        return 270;
    }

    /**
     * 启动测速
     */
    private void startTest() {
        // 禁用启动按钮，等待结果
        startButton.setEnabled(false);
        // This call has to come after the start button is disabled. resetResults and
        // highlightDelay run after the engine has started, and highlightDelay must follow
        // resetResults because resetResults clears every highlight.
        progressBar.start();
        // 启动测速
        speedTest.doSpeedTest();
        // 隐藏查看报告按钮
        reportButton.setVisibility(View.INVISIBLE);
        // 还原文字
        resetResults();
        // 高亮延迟
        highlightDelay();
    }

    /**
     * 重制结果值
     */
    private void resetResults() {
        // These are placeholder strings and are not produced by decimalFormat.
        pingText.setText("00.00");
        downloadText.setText("00.00");
        uploadText.setText("00.00");
        clearHighlights();
        // Swings the pointer back from wherever the last run left it.
        rotatePointer(0);
    }

    /**
     * 清空高亮
     */
    private void clearHighlights() {
        // Resource id 0 removes the background, which un-highlights the row.
        delayView.setBackgroundResource(0);
        downloadView.setBackgroundResource(0);
        uploadView.setBackgroundResource(0);
    }

    /**
     * Static bridge to the private startTest for code that holds an activity reference.
     */
    public static void startTestOf(MobileSpeedTestActivity activity) {
        activity.startTest();
    }

    /**
     * Exposes the private engine field to code that holds an activity reference.
     */
    public static ISpeedTest getSpeedTest(MobileSpeedTestActivity activity) {
        return activity.speedTest;
    }

    /**
     * Exposes the private progress bar to code that holds an activity reference.
     */
    public static RoundProgressBar getProgressBar(MobileSpeedTestActivity activity) {
        return activity.progressBar;
    }

    /**
     * Static bridge to the private clearHighlights.
     */
    public static void clearHighlightsOf(MobileSpeedTestActivity activity) {
        activity.clearHighlights();
    }

    /**
     * 高亮延迟上面
     */
    private void highlightDelay() {
        // Clears all rows first, so only one row is ever highlighted.
        clearHighlights();
        delayView.setBackgroundResource(R.mipmap.bg_test_current_selcet);
    }

    /**
     * 高亮下载上面
     */
    private void highlightDownload() {
        clearHighlights();
        downloadView.setBackgroundResource(R.mipmap.bg_test_current_selcet);
    }

    /**
     * 高亮上传上面
     */
    private void highlightUpload() {
        clearHighlights();
        uploadView.setBackgroundResource(R.mipmap.bg_test_current_selcet);
    }

    /**
     * 重置点击测速按钮
     */
    private void resetStartButton() {
        startButton.setEnabled(true);
        startButton.setText(getResources().getString(R.string.str_click_start_test));
    }

    @Override
    public void back() {
        // During a running test, leaving needs confirmation. What the dialog buttons do is up to
        // the two listener classes.
        if (speedTest.hasTaskRunning()) {
            new AlertDialogBuilder(this).build()
                    .setTitle(getResources().getString(R.string.str_inter_test_title))
                    .setMessage(getResources().getString(R.string.str_inter_test_msg))
                    .setPositiveButton(getResources().getString(R.string.str_sure_no_space), new MobileSpeedTestStopClickListener(this))
                    .setNegativeButton(getResources().getString(R.string.str_cancel), new MobileSpeedTestCancelClickListener(this))
                    .show();
        } else {
            // With no test running, the progress animation is stopped before leaving.
            progressBar.cancel();
            super.back();
        }
    }

    @Override
    protected void initView() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);

        startButton = (TextView) findViewById(R.id.btn_start);
        settingButton = (ImageButton) findViewById(R.id.btn_setting);

        pointerImage = (ImageView) findViewById(R.id.iv_point);
        progressBar = (RoundProgressBar) findViewById(R.id.rpb_progress);
        progressBar.setDuration(this, 2000);

        // 进度背景
        delayView = (ViewGroup) findViewById(R.id.view_delay);
        downloadView = (ViewGroup) findViewById(R.id.view_download);
        uploadView = (ViewGroup) findViewById(R.id.view_upload);

        // 各个项目测速结果
        pingText = (TextView) findViewById(R.id.tv_ping);
        downloadText = (TextView) findViewById(R.id.tv_download);
        uploadText = (TextView) findViewById(R.id.tv_upload);

        // 查看报告按钮
        reportButton = (TextView) findViewById(R.id.btn_get_report);

        // 服务商
        operatorText = (TextView) findViewById(R.id.tv_operator);


        // Gives at least one integer digit and exactly two decimals, so 3.14159 becomes "3.14" and
        // 0.5 becomes "0.50".
        decimalFormat = new DecimalFormat("0.00");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 is the one responseServerList uses. A result without extras is ignored.
        if (data != null && data.getExtras() != null && requestCode == 3) {
            Bundle bundle = data.getExtras();
            // The position is stored for every result code as long as extras are present,
            // including codes handled by neither case.
            serverPosition = bundle.getInt("position");
            switch (resultCode) {
                // Result 1 runs a fresh server match, with its loading layer and serverReady set
                // again by the callbacks.
                case 1:
                    // 重新初始化server
                    initServer();
                    break;
                // Result 2 passes the chosen server object straight to the engine without a new
                // match.
                case 2:
                    // 设置为新的Server
                    STServer server = (STServer) bundle.getSerializable("server");
                    speedTest.setSTServer(server);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                back();
                break;
            // The engine fetches the server list asynchronously, and responseServerList opens the
            // settings screen when it arrives.
            case R.id.btn_setting:
                // 点击设置，如果存在任务，则提示，否则直接进入
                if (speedTest.hasTaskRunning()) {
                    // 存在任务，提示稍后进入
                    ToastUtil.showToastShort(this, getResources().getString(R.string.str_wait_test_over));
                } else {
                    // 进入
                    speedTest.getServerList();
                }
                break;
            // A tap while a task is running does nothing. Otherwise the checks go in order: a
            // matched server, then any network, then Wi‑Fi. Only Wi‑Fi starts the test directly.
            case R.id.btn_start:
                // 启动测速
                if (!speedTest.hasTaskRunning()) {
                    // 测速服务不可用，提示
                    if (!serverReady) {
                        ToastUtil.showToastShort(this, getResources().getString(R.string.str_st_server_disable));
                        return;
                    }
                    // 当前无测速任务，判断当前状态，是否为WIFI状态，给出提示信息
                    if (!NetWorkUtil.isNetworkAvailable(this)) {
                        // With no network the dialog offers only an OK button, and no test starts.
                        new AlertDialogBuilder(this).build()
                                .setMessage(getResources().getString(R.string.str_no_net))
                                .setPositiveButton(getResources().getString(R.string.str_sure_no_space), new MobileSpeedTestNoNetOkClickListener(this))
                                .show();
                    } else if (NetWorkUtil.getAPNType(this) != NetWorkUtil.NetType.wifi) {
                        // On a non‑Wi‑Fi network the test starts only if the user accepts this
                        // dialog through its continue button.
                        new AlertDialogBuilder(this).build()
                                .setMessage(getResources().getString(R.string.str_prompt_use_mobile_net_work))
                                .setPositiveButton(getResources().getString(R.string.str_continue), new MobileSpeedTestStartClickListener(this))
                                .setNegativeButton(getResources().getString(R.string.str_cancel), new MobileSpeedTestMobileNetCancelClickListener(this))
                                .show();
                    } else {
                        // 直接启动测速
                        startTest();
                    }
                }
                break;
            case R.id.btn_get_report:
                // 查看报告
                Bundle bundle = new Bundle();
                // operatorName stays empty if no server match has reported a host name.
                bundle.putString("operator", operatorName);
                bundle.putSerializable("report", report);

                startActivity(this, TestReportActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the layout is set, the shared engine is fetched and this activity becomes its
        // listener before initServer. That order lets the match result reach this screen.
        setContentView(R.layout.activity_mobile_test);

        // 获取测速引擎实例
        speedTest = getBaseApplication().getSpeedTest();
        // 设置监听器
        speedTest.setListener(this);
        // 初始化测速服务
        initServer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The engine outlives this screen, so it lets go of it unless a newer screen took over.
        if (speedTest.listener == this) {
            speedTest.setListener(null);
        }
    }

    @Override
    protected void registerListener() {
        // btn_back is assigned in initView, so initView must run before this method.
        btn_back.setOnClickListener(this);
        startButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
    }


    /*--------------------------------回调接口--------------------------------*/
    @Override
    public void responseError(ErrorRes error) {
        // 关闭等待层
        SimpleHudManager.getInstance().dismiss();
        // Every error is logged, but only the codes listed below show a toast.
        Logger.e(this + "错误码：", error.getCode() + ",错误信息：" + error.getDesc() + "," + error.getTitle());
        // The HUD is dismissed above for every code, which closes the loading layer that
        // initServer raised.
        switch (error.getCode()) {
            case 101:
                //未获取到用户手机号
                ToastUtil.showToastShort(this, getResources().getString(R.string.str_user_phone));
                break;
            case 102:
                //获取不到用户流量包订购信息
                ToastUtil.showToastShort(this, getResources().getString(R.string.str_user_flow));
                break;
            case 103:
                //测速SDK内部错误
                ToastUtil.showToastShort(this, getResources().getString(R.string.str_test_error));
                break;
            case 104:
                //当前网络无服务
                ToastUtil.showToastShort(this, getResources().getString(R.string.str_no_service));
                break;
            case 106:
                //信号太弱或权限不足，测速数据获取失败
                ToastUtil.showToastShort(this, getResources().getString(R.string.str_signal_week));
                break;
            case 107:
                //连接失败
                ToastUtil.showToastShort(this, getResources().getString(R.string.str_connect_fail));
                break;
            case 108:
                //网络异常，请检查网络是否畅通
                ToastUtil.showToastShort(this, getResources().getString(R.string.str_connect_drop));
                break;
            case 121:
                //当前正在连接主控机到测速服务器的初始化连接
                ToastUtil.showToastShort(this, getResources().getString(R.string.str_connect_main_server_fail));
                break;
            case 122:
                //主控收到测速服务器指令处理结果超时
                ToastUtil.showToastShort(this, getResources().getString(R.string.str_server_response_fail));
                break;
            // This is the only code that changes state. Clearing serverReady makes the start
            // button refuse until a later match succeeds.
            case 123:
                // 未匹配到运营商测速服务器
                ToastUtil.showToastShort(this, getResources().getString(R.string.str_match_server_failed));
                // 标记serverNot Ready
                serverReady = false;
                break;
            case 130:
                //连接测速服务器失败
                ToastUtil.showToastShort(this, getResources().getString(R.string.str_connect_server_fail));
                break;
            case 131:
                //测速服务器在指定时间不返回数据
                ToastUtil.showToastShort(this, getResources().getString(R.string.str_server_no_response));
                break;

            case 132:
                //测速服务器拒绝连接
                ToastUtil.showToastShort(this, getResources().getString(R.string.str_server_refuse));
                break;

            case 133:
                //测速服务器忙，请稍后再试
                ToastUtil.showToastShort(this, getResources().getString(R.string.str_server_busy));
                break;

            case 134:
                //请求拼接参数失败
                ToastUtil.showToastShort(this, getResources().getString(R.string.str_request_param_fail));
                break;

            case 135:
                //服务器或网络异常，无法获取运营商信息
                ToastUtil.showToastShort(this, getResources().getString(R.string.str_server_or_net_error));
                break;

            case 136:
                //输入参数为空
                ToastUtil.showToastShort(this, getResources().getString(R.string.str_invalid_param));
                break;

            case 137:
                //测速结果下载连接数为0
                ToastUtil.showToastShort(this, getResources().getString(R.string.str_download_zero));
                break;
            case 138:
                //测速结果上传连接数为0
                ToastUtil.showToastShort(this, getResources().getString(R.string.str_upload_zero));
                break;
            case 999:
                //未知错误
                ToastUtil.showToastShort(this, getResources().getString(R.string.str_unknow_error));
                break;
            // Codes not listed here are only logged.
            default:
                break;
        }
    }

    /**
     * A successful match marks the engine usable even when the server object is null. In that case
     * the operator label and name keep their old values.
     */
    @Override
    public void responseInitStServer(STServer server) {
        // 标记当前match成功
        serverReady = true;
        // 关闭等待层
        SimpleHudManager.getInstance().dismiss();
        if (server != null) {
            // 回显服务商
            operatorName = server.getHostName();
            operatorText.setText(server.getHostName());
        }
    }

    @Override
    public void responseNSTestReport(NSTestReport report) {
        // The report is stored before any check, so it is kept even when both directions failed.
        this.report = report;
        // 恢复测速按钮
        resetStartButton();
        // 停止动画
        progressBar.cancel();
        // 恢复指针位置
        rotatePointer(0);
        // 清除高亮
        clearHighlights();

        // 结果是否为成功
        if (report.getDown_status() == NSTestReport.FAIL && report.getUp_status() == NSTestReport.FAIL) {
            // When both upload and download failed, the rows go back to placeholders and the
            // report button stays hidden. If either direction succeeded, the button becomes
            // visible.
            resetResults();
        } else {
            // 显示查看报告按钮
            reportButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the round-trip time in the two-decimal format.
     */
    @Override
    public void responsePing(PingResult result) {
        pingText.setText(decimalFormat.format(result.getRtt()));
    }

    /**
     * A null list, a null inner list or an empty list all end in the failure toast instead of the
     * settings screen.
     */
    @Override
    public void responseServerList(STServerList list) {
        // 进入设置页面
        if (list != null && list.getList() != null && list.getList().size() != 0) {
            Bundle bundle = new Bundle();
            // 传入列表及当前位置
            bundle.putSerializable("list", (Serializable) list.getList());
            // Sent so the settings screen can mark the current pick. That screen treats 0 as its
            // header row.
            bundle.putInt("position", serverPosition);
            // Request code 3 routes the pick back into onActivityResult.
            startActivityForResult(this, MobileTestSettingActivity.class, bundle, 3);
        } else {
            ToastUtil.showToastShort(this, getResources().getString(R.string.str_get_server_list_failed));
        }
    }

    /**
     * Each update moves the pointer and shows the live value on the start button before the state
     * is examined.
     */
    @Override
    public void responseSpeed(SpeedState speed) {
        // 根据当前状态标记高亮，并且设置指针位置
        rotatePointer(speed.getSpeed());
        startButton.setText(decimalFormat.format(speed.getSpeed()) + "\nMbps");

        // The up and down states highlight their rows. The two average states write the final
        // figure into their result text.
        switch (speed.getState()) {
            case SpeedState.BANDWIDTH_TEST_UP:
                // 上传高亮
                highlightUpload();
                break;
            case SpeedState.BANDWIDTH_TEST_DOWN:
                // 下载高亮
                highlightDownload();
                break;
            // When the download average arrives, the pointer and button are also reset so the
            // upload phase starts from zero.
            case SpeedState.BANDWIDTH_TEST_DOWN_AVG:
                // 下载速度
                rotatePointer(0);
                startButton.setText("00.00" + "\nMbps");
                downloadText.setText(decimalFormat.format(speed.getSpeed()));
                break;
            // The upload average only fills the text. The pointer is reset later by
            // responseNSTestReport.
            case SpeedState.BANDWIDTH_TEST_UP_AVG:
                uploadText.setText(decimalFormat.format(speed.getSpeed()));
                break;
            default:
                break;
        }
    }
}
