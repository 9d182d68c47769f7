/*
 * Shows the name, mac and version of the device held by the application object, with the mac and
 * version placed into their formatted string resources. The back button gets its own listener
 * class, which receives this activity.
 */
package com.galsaza.router.activities;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galsaza.router.BaseActivity;
import com.galsaza.router.R;
import com.galsaza.router.model.entity.DeviceEntity;

import unnamed.DeviceConnectedBackClickListener;

/**
 * Details of the connected device: the router stored by the home screen's bind check.
 */
public class DeviceConnectedActivity extends BaseActivity {

	@Override
	protected void initView() {
		// btn_back is a field of the base activity, and registerListener uses it, so it must be
		// assigned here first.
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		DeviceEntity device = getBaseApplication().getDevice();
		((TextView) findViewById(R.id.tv_device_name)).setText(device.getDeviceName());
		((TextView) findViewById(R.id.tv_device_mac)).setText(getResources().getString(R.string.str_router_mac, device.getDeviceMac()));
		((TextView) findViewById(R.id.tv_device_version)).setText(getResources().getString(R.string.str_router_version, device.getDeviveVersion()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_connected);
	}

	@Override
	protected void registerListener() {
		btn_back.setOnClickListener(new DeviceConnectedBackClickListener(this));
	}

}
