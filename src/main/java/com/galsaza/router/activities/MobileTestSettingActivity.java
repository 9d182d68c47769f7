/*
 * Lists the speed-test servers passed in the launch extras under a header row and marks the
 * current pick. The incoming position counts the header as row 0, so it is shifted by one for the
 * adapter. Taps on rows go to a separate item-click listener.
 */
package com.galsaza.router.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ListView;

import com.talrivex.speedTest.bean.STServer;
import com.galsaza.router.BaseActivity;
import com.galsaza.router.R;
import com.galsaza.router.adapter.StServerAdapter;

import java.util.List;

import unnamed.MobileTestServerPickListener;

public class MobileTestSettingActivity extends BaseActivity implements OnClickListener {
    private ListView serverListView;
    private List<STServer> serverList;
    /**
     * Starts as the launch position and after initView holds the adapter index, where -1 means the
     * header.
     */
    private int selectedIndex = 0;

    private View headerView;

    @Override
    protected void initView() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        serverListView = (ListView) findViewById(R.id.lv_st_server);
        // 初始化头布局
        headerView = LayoutInflater.from(this).inflate(R.layout.view_header_st_setver, null);

        // 处理默认选中项
        if (serverList != null) {
            // For example, position 3 becomes adapter index 2, and the list then scrolls to row 3
            // with the header counted. Position 0 becomes -1 and marks the header.
            selectedIndex--;
            // 设置默认选中头布局
            if (selectedIndex == -1) {
                headerView.findViewById(R.id.iv_select).setVisibility(View.VISIBLE);
            }
            // With a null list no header or adapter is attached, and the list stays empty.
            StServerAdapter adapter = new StServerAdapter(serverList, selectedIndex);
            serverListView.addHeaderView(headerView);
            serverListView.setAdapter(adapter);
            // The +1 turns the adapter index back into a row index that includes the header.
            serverListView.setSelection(selectedIndex + 1);
        }
    }

    /**
     * Exposes the private list to code that holds an activity reference.
     */
    public static List<STServer> getServerList(MobileTestSettingActivity activity) {
        return activity.serverList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                back();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list and position are read before setContentView, because initView depends on both.
        Bundle bundle = getIntent().getExtras();
        serverList = (List<STServer>) bundle.getSerializable("list");
        selectedIndex = bundle.getInt("position");
        setContentView(R.layout.activity_mobile_test_setting);
    }

    @Override
    protected void registerListener() {
        btn_back.setOnClickListener(this);
        // serverListView is assigned in initView, which must run first.
        serverListView.setOnItemClickListener(new MobileTestServerPickListener(this));
    }
}
