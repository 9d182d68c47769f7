/*
 * A mutable bean for a bound router holding its id, MAC, name, version, online flag and register
 * flag; all default to null or false until set.
 */
package com.galsaza.router.model.entity;

import com.galsaza.common.BaseEntity;

/**
 * 绑定的路由器设备
 */
public class DeviceEntity extends BaseEntity
{
	private String deviceId;
	private String deviceMac;
	private String deviceName;
	private String deviveVersion;
	/**
	 * isOnline decides whether FragmentRouterState shows the online or the offline text.
	 */
	private boolean online;
	private boolean register;

	public String getDeviceId()
	{
		return deviceId;
	}

	public void setDeviceId(String deviceId)
	{
		this.deviceId = deviceId;
	}

	public String getDeviceMac()
	{
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac)
	{
		this.deviceMac = deviceMac;
	}

	public String getDeviceName()
	{
		return deviceName;
	}

	public void setDeviceName(String deviceName)
	{
		this.deviceName = deviceName;
	}

	public String getDeviveVersion()
	{
		return deviveVersion;
	}

	public void setDeviveVersion(String deviveVersion)
	{
		this.deviveVersion = deviveVersion;
	}

	public boolean isOnline()
	{
		return online;
	}

	public void setOnline(boolean online)
	{
		this.online = online;
	}

	public boolean isRegister()
	{
		return register;
	}

	public void setRegister(boolean register)
	{
		this.register = register;
	}
}
