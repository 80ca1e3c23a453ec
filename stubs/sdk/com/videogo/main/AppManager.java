/*
 * Stand-in for the camera SDK's app state: the current network type (ConnectionDetector's value
 * for the context the voice-talk engine registers, NONE before) and the ISP to play through.
 */
package com.videogo.main;

import android.content.Context;

import com.videogo.util.ConnectionDetector;

public class AppManager {
    public static final int ISP_TYPE_DIANXIN = 1;

    private static final AppManager INSTANCE = new AppManager();

    private Context context;

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized int getNetType() {
        return context == null ? ConnectionDetector.NONE : ConnectionDetector.getConnectionType(context);
    }

    /** The stand-in knows no ISP of its own, so the caller's preferred one is used. */
    public int getPlayISPType(int preferred) {
        return preferred;
    }
}
