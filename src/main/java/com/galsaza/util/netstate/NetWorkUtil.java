/*
 * Reduces the active connection to a yes/no answer and one of four NetType values.
 */
package com.galsaza.util.netstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil
{
	public enum NetType
	{
		wifi, CMNET, CMWAP, noneNet
	}

	private static NetworkInfo getActiveNetworkInfo(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated like having no active network.
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	// 是否有可用的网络连接
	public static boolean isNetworkAvailable(Context context)
	{
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	// 当前网络类型：wifi、CMNET、CMWAP 或无网络
	public static NetType getAPNType(Context context)
	{
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || !info.isConnected())
			return NetType.noneNet;
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
			return NetType.wifi;
		String extra = info.getExtraInfo();
		// A connected non-Wi-Fi network whose extra info is "cmnet" in any letter case gives
		// CMNET; any other extra info, or none, gives CMWAP.
		if (extra != null && extra.toLowerCase().equals("cmnet"))
			return NetType.CMNET;
		return NetType.CMWAP;
	}
}
