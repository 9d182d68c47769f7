/*
 * Returns the installed package's versionName; if the package lookup fails, it logs and returns an
 * empty string instead of throwing.
 */
package com.galsaza.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AndroidVersionCheckUtils
{
	// 当前安装的版本名称
	public static String getVersionName(Context context)
	{
		try
		{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Logger.e("AndroidVersionCheckUtils", "读取版本名称失败");
			return "";
		}
	}
}
