/*
 * Holds an app update's version, notes, URL and whether the upgrade is forced; the constructor
 * sets all four once, and they are only read after that.
 */
package com.galsaza.router.model.entity;

import com.galsaza.common.BaseEntity;

/**
 * 应用更新信息
 */
public class AppUpdateEntity extends BaseEntity
{
	private String newVersion;
	private String info;
	private String url;
	private boolean forcedUpgrade;

	public AppUpdateEntity(String newVersion, String info, String url, boolean forcedUpgrade)
	{
		this.newVersion = newVersion;
		this.info = info;
		this.url = url;
		this.forcedUpgrade = forcedUpgrade;
	}

	public String getNewVersion()
	{
		return newVersion;
	}

	public String getInfo()
	{
		return info;
	}

	public String getUrl()
	{
		return url;
	}

	public boolean isForcedUpgrade()
	{
		return forcedUpgrade;
	}
}
