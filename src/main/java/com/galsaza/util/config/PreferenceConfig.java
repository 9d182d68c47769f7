/*
 * Singleton IConfig over the SharedPreferences file named after the package plus "_preferences".
 * The first context given creates it and later ones are ignored. get, set and remove use
 * preferences directly, so loadConfig has to run first.
 */
package com.galsaza.util.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 基于 SharedPreferences 的配置
 */
public class PreferenceConfig implements IConfig
{
	private static PreferenceConfig instance;
	private final Context context;
	private SharedPreferences preferences;

	private PreferenceConfig(Context context)
	{
		// Keeps the application context, so the static instance never holds an activity.
		this.context = context.getApplicationContext();
	}

	public static PreferenceConfig getPreferenceConfig(Context context)
	{
		if (instance == null)
			instance = new PreferenceConfig(context);
		return instance;
	}

	@Override
	public boolean isLoadConfig()
	{
		return preferences != null;
	}

	@Override
	public void loadConfig()
	{
		preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
	}

	@Override
	public String getString(String key, String def)
	{
		return preferences.getString(key, def);
	}

	@Override
	public void setString(String key, String value)
	{
		// commit writes synchronously on the calling thread; its result is ignored.
		preferences.edit().putString(key, value).commit();
	}

	@Override
	public void remove(String key)
	{
		preferences.edit().remove(key).commit();
	}
}
