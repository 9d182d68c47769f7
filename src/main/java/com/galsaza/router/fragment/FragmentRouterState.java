/*
 * Shows a router's name and online state. loadDevice fills both and marks the fragment loaded,
 * while updateRouterState refreshes only the state; isDeviceLoaded tells whether loadDevice has
 * run. Both need onCreateView to have bound the text views first.
 */
package com.galsaza.router.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsaza.router.R;
import com.galsaza.router.model.entity.DeviceEntity;

/**
 * The bound router's name and whether it is online, on the home screen.
 */
public class FragmentRouterState extends Fragment {
	private TextView routerNameText;
	private TextView routerStateText;
	/**
	 * Turns true only after loadDevice and never goes back to false.
	 */
	private boolean deviceLoaded = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_router_state, container, false);
		routerNameText = (TextView) view.findViewById(R.id.tv_router_name);
		routerStateText = (TextView) view.findViewById(R.id.tv_router_state);
		return view;
	}

	public boolean isDeviceLoaded() {
		return deviceLoaded;
	}

	public void loadDevice(DeviceEntity device) {
		routerNameText.setText(device.getDeviceName());
		updateRouterState(device);
		deviceLoaded = true;
	}

	public void updateRouterState(DeviceEntity device) {
		// Maps the boolean directly to the online or offline string resource.
		routerStateText.setText(device.isOnline() ? R.string.str_router_online : R.string.str_router_offline);
	}
}
