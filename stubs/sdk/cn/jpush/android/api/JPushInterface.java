/*
 * Stand-in for the push client: gives this device's id (ANDROID_ID, or else a UUID generated once
 * and kept in SharedPreferences). It registers nowhere and receives no pushes.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class JPushInterface {
    private static final String PREFS = "push_stand_in";
    private static final String KEY_UDID = "udid";

    public static synchronized String getUdid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = prefs.getString(KEY_UDID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UDID, id).commit();
        }
        return id;
    }
}
