/*
 * Shows the name and MAC of a DeviceEntity in a card on the home screen and opens
 * DeviceConnectedActivity on a click. loadDevice and updateDevice do the same thing, and both need
 * onCreateView to have bound the text views first.
 */
package com.galsaza.router.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsaza.router.BaseActivity;
import com.galsaza.router.R;
import com.galsaza.router.activities.DeviceConnectedActivity;
import com.galsaza.router.model.entity.DeviceEntity;

/**
 * The device the phone is connected through, on the home screen; a tap opens its details.
 */
public class FragmentConnectDevice extends Fragment implements View.OnClickListener {
	private TextView deviceNameText;
	private TextView deviceMacText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_connect_device, container, false);
		deviceNameText = (TextView) view.findViewById(R.id.tv_device_name);
		deviceMacText = (TextView) view.findViewById(R.id.tv_device_mac);
		// The root view is the click target, so a tap anywhere in the card reaches onClick.
		view.setOnClickListener(this);
		return view;
	}

	public void loadDevice(DeviceEntity device) {
		updateDevice(device);
	}

	public void updateDevice(DeviceEntity device) {
		deviceNameText.setText(device.getDeviceName());
		deviceMacText.setText(device.getDeviceMac());
	}

	@Override
	public void onClick(View view) {
		// Assumes the host activity is a BaseActivity, for its startActivity helper.
		BaseActivity activity = (BaseActivity) getActivity();
		activity.startActivity(activity, DeviceConnectedActivity.class);
	}
}
