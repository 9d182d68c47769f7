/*
 * Callbacks with empty bodies that NetworkStateReceiver calls; subclasses override the ones they
 * need.
 */
package com.galsaza.util.netstate;

/**
 * 网络状态变化观察者，子类按需覆盖
 */
public class NetChangeObserver
{
	public void onConnect(NetWorkUtil.NetType type)
	{
	}

	public void onDisConnect()
	{
	}
}
