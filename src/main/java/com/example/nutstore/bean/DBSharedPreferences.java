/*
 * Wraps one private SharedPreferences file named "nutstore" behind a lazily created shared
 * instance. init must run before any getter or setter, because sp stays null until then; each init
 * rebinds sp through the application context. Getters return the given default when the key is
 * absent. Setters write synchronously with commit.
 */
package com.example.nutstore.bean;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. Every caller goes through getPreferences().init(ctx).
 */
public class DBSharedPreferences {

    private static final String NAME = "nutstore";
    /**
     * Created on the first getPreferences call and shared after that.
     */
    private static DBSharedPreferences preferences;
    private SharedPreferences sp;

    public static DBSharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = new DBSharedPreferences();
        }
        return preferences;
    }

    public DBSharedPreferences init(Context ctx) {
        // The application context keeps this static instance from holding on to the calling
        // activity.
        sp = ctx.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return this;
    }

    public String GetResultString(String key, String def) {
        return sp.getString(key, def);
    }

    public void SaveResultString(String key, String value) {
        // commit writes synchronously before returning, so a read straight after it sees the new
        // value.
        sp.edit().putString(key, value).commit();
    }

    public int GetResultInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public void SaveResultInt(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public boolean GetResultBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void SaveResultBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }
}
