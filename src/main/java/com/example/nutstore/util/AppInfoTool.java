/*
 * Reads the version name of the calling context's own installed package through the
 * PackageManager.
 */
package com.example.nutstore.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class AppInfoTool {

    /**
     * The app's versionName.
     */
    public static String getVersion(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppInfoTool", "no package info", e);
            // An empty string rather than null, so a failed lookup still gives callers a String.
            return "";
        }
    }
}
