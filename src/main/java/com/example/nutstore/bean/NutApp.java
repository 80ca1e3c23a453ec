package com.example.nutstore.bean;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the open activities so that logging out can close them, and sets up
 * the image loader with its disc cache in fileDir.
 */
public class NutApp extends Application {

    /**
     * Image cache folder; Set_up shows its size and clears it.
     */
    public static File fileDir = new File(Environment.getExternalStorageDirectory(), "nutstore");

    private static NutApp app;
    private List<Activity> activities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .diskCache(new UnlimitedDiskCache(fileDir))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static NutApp getDBcApplication() {
        return app;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Finishes every registered activity.
     */
    public void exit() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * Size of a file or folder tree in megabytes, rounded to two decimals (so that its string
     * form is never in exponent notation); 0.0 when it is missing.
     */
    public static double getDirSize(File file) {
        return Math.round(byteSize(file) * 100.0 / 1024 / 1024) / 100.0;
    }

    private static long byteSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += byteSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes everything under the folder, leaving the folder itself.
     */
    public static void RecursionDeleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                RecursionDeleteFile(child);
            }
            child.delete();
        }
    }
}
