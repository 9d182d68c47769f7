/*
 * Notifies every registered observer on each broadcast: availability and type are read once, then
 * each observer gets onConnect(type) or onDisConnect. The list is static, so registrations hold
 * across receiver instances.
 */
package com.galsaza.util.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * 接收网络连接变化广播（ConnectivityManager.CONNECTIVITY_ACTION）并通知已注册的观察者
 */
public class NetworkStateReceiver extends BroadcastReceiver
{
	private static final ArrayList<NetChangeObserver> observers = new ArrayList<NetChangeObserver>();

	public static void registerObserver(NetChangeObserver observer)
	{
		if (!observers.contains(observer))
			observers.add(observer);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		boolean available = NetWorkUtil.isNetworkAvailable(context);
		NetWorkUtil.NetType type = NetWorkUtil.getAPNType(context);
		// Iterates over a copy, so an observer that registers another during its callback does not
		// disturb the loop.
		for (NetChangeObserver observer : new ArrayList<NetChangeObserver>(observers))
		{
			if (available)
				observer.onConnect(type);
			else
				observer.onDisConnect();
		}
	}
}
