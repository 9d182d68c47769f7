/*
 * Lists speed-test servers by host name and marks at most one row as selected, using the index
 * fixed at construction. Rows are recycled, so each call resets both the name and the mark.
 */
package com.galsaza.router.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galsaza.router.R;
import com.talrivex.speedTest.bean.STServer;

import java.util.List;

/**
 * 测速服务器列表，selectedIndex行显示选中标记（-1表示没有选中行）
 */
public class StServerAdapter extends BaseAdapter {
    private List<STServer> servers;
    /**
     * Set only in the constructor, so a new selection needs a new adapter.
     */
    private int selectedIndex;

    public StServerAdapter(List<STServer> servers, int selectedIndex) {
        this.servers = servers;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return servers.size();
    }

    @Override
    public Object getItem(int position) {
        return servers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_st_server, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_st_server)).setText(servers.get(position).getHostName());
        // INVISIBLE rather than GONE keeps the mark's space, so host names line up in every row.
        // The INVISIBLE branch also clears a mark left on a recycled row.
        convertView.findViewById(R.id.iv_select).setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
