/*
 * Wraps one named, private SharedPreferences file for subclasses, which supply only the file name.
 * The file and a single editor are opened lazily on first access and then reused. Every put or
 * remove is written with a synchronous commit before it returns. Readers fall back to fixed
 * defaults when a key is missing, and the encrypted pair passes values through CipherUtils on the
 * way in and out.
 */
package com.taltalia.e.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltalia.base.application.ActivityRegistry;

public abstract class BasePreferences {

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private Context context;

    protected abstract String getPreferenceName();

    protected SharedPreferences getPreferences() {
        // Opened at most once per instance, and getPreferenceName is called only on this first
        // access. With no context set, the application from ActivityRegistry is used, so it must
        // be available by then.
        if (preferences == null) {
            if (context == null) {
                context = ActivityRegistry.getApplication();
            }
            String preferenceName = getPreferenceName();
            preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    protected SharedPreferences.Editor getEditor() {
        // One editor is kept and shared by all writes.
        if (editor == null) {
            editor = getPreferences().edit();
        }
        return editor;
    }

    public void putString(String key, String value) {
        getEditor().putString(key, value);
        getEditor().commit();
    }

    public void removeKey(String key){
        getEditor().remove(key);
        getEditor().commit();
    }

    protected void putBoolean(String key, boolean value) {
        getEditor().putBoolean(key, value);
        getEditor().commit();
    }

    protected boolean getBoolean(String key){
        return getBooleanOrDefault(key, false);
    }

    protected boolean getBooleanOrDefault(String key, boolean def){
        return getPreferences().getBoolean(key, def);
    }

    protected void putInt(String key, int value) {
        getEditor().putInt(key, value);
        getEditor().commit();
    }

    /**
     * A missing key yields -1; use getIntOrDefault when -1 can be a real stored value.
     */
    protected int getInt(String key) {
        return getIntOrDefault(key, -1);
    }

    protected int getIntOrDefault(String key, int defaultIndex) {
        return getPreferences().getInt(key, defaultIndex);
    }

    public String getString(String key){
        return getPreferences().getString(key, "");
    }

    protected void putEncryptedString(String key, String value){
        putString(key, CipherUtils.encrypt(value));
    }

    protected String getDecryptedString(String key){
        return CipherUtils.decrypt(getString(key));
    }

}
