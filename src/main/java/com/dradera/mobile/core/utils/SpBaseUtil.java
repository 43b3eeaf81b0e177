/*
 * Base class for SharedPreferences wrappers. A subclass names the file, and the typed getters and
 * setters read or write one key at a time through a prefs object that is opened on first use and
 * then reused.
 */
package com.dradera.mobile.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class SpBaseUtil {

    protected Context context;
    private SharedPreferences prefs;

    /**
     * 保存默认配置信息的文件名
     * **/
    protected abstract  String getPrefsName();

    public SpBaseUtil(Context context) {
        this.context = context;
    }

    public SharedPreferences getPrefs(){
        if(prefs == null)
            prefs = context.getSharedPreferences(getPrefsName(), 0);
        return prefs;
    }

    /**
     * Returns a new Editor on each call, and its edits take effect only once the caller commits or
     * applies them.
     */
    public SharedPreferences.Editor getEditor(){
        return getPrefs().edit();
    }


    public boolean getBoolean2(String key,boolean defaultValue){
        return getPrefs().getBoolean(key, defaultValue);
    }

    public void putBoolean2(String key,boolean value){
        // commit writes synchronously on the calling thread, so each put blocks until stored and
        // writes the file once per key.
        getEditor().putBoolean(key, value).commit();

    }

    public String getString2(String key,String defaultValue){
        return getPrefs().getString(key, defaultValue);
    }

    public void putString2(String key,String value){
        getEditor().putString(key, value).commit();
    }

    public int getInt2(String key,int defaultValue){
        return getPrefs().getInt(key, defaultValue);
    }

    public void putInt2(String key,int value){
        getEditor().putInt(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) { return getBoolean2(key, defaultValue); }
    public void putBoolean(String key, boolean value) { putBoolean2(key, value); }
    public String getString(String key, String defaultValue) { return getString2(key, defaultValue); }
    public void putString(String key, String value) { putString2(key, value); }
    public int getInt(String key, int defaultValue) { return getInt2(key, defaultValue); }
    public void putInt(String key, int value) { putInt2(key, value); }
}
