/*
 * Holds the time and device of an earlier login from elsewhere, both as strings set once in the
 * constructor and exposed only through getters.
 */
package com.galsaza.router.model.entity;

import com.galsaza.common.BaseEntity;

/**
 * 异地登录提醒：上次在其他设备登录的时间和设备
 */
public class AbnormalLoginEntity extends BaseEntity
{
	private String abnormalTime;
	private String abnormalDevice;

	public AbnormalLoginEntity(String abnormalTime, String abnormalDevice)
	{
		this.abnormalTime = abnormalTime;
		this.abnormalDevice = abnormalDevice;
	}

	public String getAbnormalTime()
	{
		return abnormalTime;
	}

	public String getAbnormalDevice()
	{
		return abnormalDevice;
	}
}
