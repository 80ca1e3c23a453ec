package com.example.nutstore.bean;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;

public class AppUtils {

    /**
     * Switches mobile data on or off. The platform allows it only to privileged apps, so a
     * refusal is logged and otherwise ignored.
     */
    public static void setDataConnectionState(Context ctx, boolean enabled) {
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            Method method = TelephonyManager.class.getMethod("setDataEnabled", boolean.class);
            method.invoke(tm, enabled);
        } catch (Exception e) {
            Log.e("AppUtils", "mobile data switch failed", e);
        }
    }
}
