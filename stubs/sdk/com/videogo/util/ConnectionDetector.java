/*
 * Stand-in for the camera SDK's network check: the type of the active connection from Android's
 * ConnectivityManager, as NONE (0), OTHER (1), MOBILE (2) or WIFI (3, also for ethernet).
 */
package com.videogo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {
    public static final int NONE = 0;
    public static final int OTHER = 1;
    public static final int MOBILE = 2;
    public static final int WIFI = 3;

    public static int getConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        switch (info.getType()) {
        case ConnectivityManager.TYPE_WIFI:
        case ConnectivityManager.TYPE_ETHERNET:
            return WIFI;
        case ConnectivityManager.TYPE_MOBILE:
            return MOBILE;
        default:
            return OTHER;
        }
    }
}
