/*
 * Gives subclasses string and int storage in a private SharedPreferences file whose name each
 * subclass returns. The encrypted variants pass strings through CipherUtils. Every setter opens
 * its own editor and applies at once, so each value is a separate asynchronous write.
 */
package com.taltalia.qvweb.publico.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taltalia.e.util.CipherUtils;
import com.taltalia.base.application.ActivityRegistry;

/**
 * Base of the SDK's SharedPreferences stores: the subclass names the file. Encrypted values are
 * kept with the installation's own key (CipherUtils).
 */
public abstract class QvSpUtil {

    protected abstract String getSharePreferencesName();

    public SharedPreferences getSP() {
        // Looked up on every call through ActivityRegistry's context; Android returns the same
        // instance for the same file name.
        return ActivityRegistry.getContext().getSharedPreferences(getSharePreferencesName(), Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor getEditor() {
        return getSP().edit();
    }

    public void setValue(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    public String getValue(String key) {
        // An absent key reads as "".
        return getSP().getString(key, "");
    }

    public void setIntValue(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    public int getIntValue(String key, int defValue) {
        return getSP().getInt(key, defValue);
    }

    public void setEncryptValue(String key, String value) {
        // Null or empty input is stored as "" without encryption.
        setValue(key, TextUtils.isEmpty(value) ? "" : CipherUtils.encrypt(value));
    }

    public String getEncryptValue(String key) {
        return CipherUtils.decrypt(getValue(key));
    }
}
