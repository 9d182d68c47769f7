/*
 * Wraps android.util.Log so the tag may be a String, any object (whose class's full name is used)
 * or null, which becomes "Logger".
 */
package com.galsaza.util;

import android.util.Log;

/**
 * 日志工具：tag 可以是字符串，或任意对象（取其类名）
 */
public class Logger
{
	private static String tag(Object tag)
	{
		if (tag instanceof String)
			return (String) tag;
		return tag == null ? "Logger" : tag.getClass().getName();
	}

	public static void d(Object tag, String msg)
	{
		Log.d(tag(tag), msg);
	}

	public static void e(Object tag, String msg)
	{
		Log.e(tag(tag), msg);
	}
}
