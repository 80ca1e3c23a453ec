package com.example.nutstore.bean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

/**
 * App-wide values: the version name and the temp folders (each ends with a separator, because
 * file names are appended directly).
 */
public class Constants {

    private static final String ROOT = Environment.getExternalStorageDirectory().getPath()
            + "/NutStore/";

    /**
     * Cropped avatar pictures before their upload.
     */
    public static String saveImgTempPath = ROOT + "imgtemp/";

    /**
     * Zipped photo batches waiting in the upload queue.
     */
    public static String saveImgTempZipPath = ROOT + "ziptemp/";

    public static String getAppVersionName(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Constants", "no package info", e);
            return "";
        }
    }
}
