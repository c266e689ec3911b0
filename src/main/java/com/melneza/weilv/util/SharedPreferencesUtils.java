/*
 * Stores and reads typed values in one private preferences file named weilvShare, through a single
 * static SharedPreferences handle. setParam, getParam, getSharedPref and getEditor all set the sp
 * field; clearParam acts only when one of them has already set it. getEditor hands out one cached
 * editor shared by all callers, and those callers must commit it themselves.
 */
package com.melneza.weilv.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melneza.weilv.application.WeilvApplication;

/**
 * sharedpreferences保存数据
 * 
 */
public class SharedPreferencesUtils {
	private static SharedPreferences sp;
	private static SharedPreferences.Editor editor;

	/**
	 * 
	 * @param context
	 * @param key
	 * @param object
	 *            支持 String、Integer、Boolean、Float、Long
	 */
	public static void setParam(Context context, String key, Object object) {
		sp = context.getSharedPreferences("weilvShare", Context.MODE_PRIVATE);
		// This local editor shadows the static field, so the cached editor from getEditor is not
		// touched here.
		SharedPreferences.Editor editor = sp.edit();
		if (object instanceof String) {
			editor.putString(key, (String) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		}
		// Runs even when the value's type is not supported; in that case nothing is written.
		editor.commit();
	}

	public static Object getParam(Context context, String key,
			Object defaultObject) {
		sp = context.getSharedPreferences("weilvShare", Context.MODE_PRIVATE);
		// The type of defaultObject decides which getter is used. A default of any other type,
		// null included, returns null without reading anything.
		return (defaultObject instanceof String ? sp.getString(key,
				(String) defaultObject) : defaultObject instanceof Integer ? Integer.valueOf(sp
				.getInt(key, (Integer) defaultObject))
				: defaultObject instanceof Boolean ? Boolean.valueOf(sp.getBoolean(key,
						(Boolean) defaultObject))
						: defaultObject instanceof Float ? Float.valueOf(sp.getFloat(key,
								(Float) defaultObject))
								: defaultObject instanceof Long ? Long.valueOf(sp.getLong(
										key, (Long) defaultObject)) : null);
	}
	
	
	/**
	 * 清空sp
	 */
	public static void clearParam(){
		if (sp != null) {
			sp.edit().clear().commit();// 清空SP
		}	
	}
	
	public static SharedPreferences getSharedPref() {
		if(sp ==null){
			sp = WeilvApplication.context.getSharedPreferences("weilvShare", Context.MODE_PRIVATE);
		}
		return sp;
	}
	
	public static  SharedPreferences.Editor getEditor(){
		if(sp ==null){
			sp = WeilvApplication.context.getSharedPreferences("weilvShare", Context.MODE_PRIVATE);
		}
		if(editor ==null){
			editor = sp.edit();
		}
		return editor;
	}

}
