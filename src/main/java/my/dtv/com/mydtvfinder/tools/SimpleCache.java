/*
 * Wraps one private SharedPreferences file named simple_cache with typed get and put methods keyed
 * by string. Each put and remove opens its own editor and applies it. The change is visible to
 * reads at once, and the disk write happens in the background.
 */
package my.dtv.com.mydtvfinder.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store in SharedPreferences. Unset keys read as "", 0 or false.
 */
public class SimpleCache {
    private SharedPreferences mPreferences;

    public SimpleCache(Context context) {
        mPreferences = context.getSharedPreferences("simple_cache", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return mPreferences.getString(key, "");
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return mPreferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
