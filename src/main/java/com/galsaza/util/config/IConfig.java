/*
 * Key-value store contract with default methods that map an entity's non-static fields to keys,
 * such as "Setting.enabled" for the field enabled of class Setting. Keys use the simple class
 * name, so classes with the same simple name share keys.
 */
package com.galsaza.util.config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 配置存取接口。getConfig/setConfig 按 "类名.字段名" 存取实体对象的 String 和 boolean 字段
 */
public interface IConfig
{
	boolean isLoadConfig();

	void loadConfig();

	String getString(String key, String def);

	void setString(String key, String value);

	void remove(String key);

	default <T> T getConfig(Class<T> clazz)
	{
		try
		{
			// Needs a no-argument constructor; any reflection failure is thrown as
			// IllegalStateException.
			T entity = clazz.newInstance();
			for (Field field : clazz.getDeclaredFields())
			{
				if (Modifier.isStatic(field.getModifiers()))
					continue;
				String value = getString(clazz.getSimpleName() + "." + field.getName(), null);
				// A missing key leaves the field at the value the constructor gave it.
				if (value == null)
					continue;
				field.setAccessible(true);
				// Only boolean and String fields are read back, although setConfig stores every
				// field type as String.valueOf. parseBoolean yields true only for "true", in any
				// letter case.
				if (field.getType() == boolean.class)
					field.setBoolean(entity, Boolean.parseBoolean(value));
				else if (field.getType() == String.class)
					field.set(entity, value);
			}
			return entity;
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	default void setConfig(Object entity)
	{
		try
		{
			for (Field field : entity.getClass().getDeclaredFields())
			{
				if (Modifier.isStatic(field.getModifiers()))
					continue;
				field.setAccessible(true);
				Object value = field.get(entity);
				String key = entity.getClass().getSimpleName() + "." + field.getName();
				// A null field removes its key, so the next getConfig keeps the constructor's
				// value for it.
				if (value == null)
					remove(key);
				else
					setString(key, String.valueOf(value));
			}
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
