/*
 * Singleton IConfig over config.properties in the app's files directory. loadConfig fills an
 * in-memory Properties from the file, and every setString or remove rewrites the whole file right
 * away. The other accessors use properties directly, so loadConfig has to run first.
 */
package com.galsaza.util.config;

import android.content.Context;

import com.galsaza.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * 基于 properties 文件（应用私有目录下 config.properties）的配置
 */
public class PropertiesConfig implements IConfig
{
	private static PropertiesConfig instance;
	private final File file;
	private Properties properties;

	private PropertiesConfig(Context context)
	{
		file = new File(context.getFilesDir(), "config.properties");
	}

	public static PropertiesConfig getPropertiesConfig(Context context)
	{
		if (instance == null)
			instance = new PropertiesConfig(context);
		return instance;
	}

	@Override
	public boolean isLoadConfig()
	{
		return properties != null;
	}

	@Override
	public void loadConfig()
	{
		properties = new Properties();
		// A missing file leaves an empty store, and isLoadConfig still reports true.
		if (!file.exists())
			return;
		try (InputStream in = new FileInputStream(file))
		{
			properties.load(in);
		}
		catch (IOException e)
		{
			// A read error is only logged; the store still counts as loaded.
			Logger.e(this, "读取配置文件失败");
		}
	}

	private void save()
	{
		try (OutputStream out = new FileOutputStream(file))
		{
			properties.store(out, null);
		}
		catch (IOException e)
		{
			Logger.e(this, "保存配置文件失败");
		}
	}

	@Override
	public String getString(String key, String def)
	{
		return properties.getProperty(key, def);
	}

	@Override
	public void setString(String key, String value)
	{
		properties.setProperty(key, value);
		// A failed save is only logged, so the value stays changed in memory but not on disk.
		save();
	}

	@Override
	public void remove(String key)
	{
		properties.remove(key);
		save();
	}
}
