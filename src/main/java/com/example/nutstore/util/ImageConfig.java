/*
 * Builds a fresh DisplayImageOptions for Universal Image Loader on every call. Both public methods
 * start from the same private builder, and the circle variant only adds a displayer on top.
 */
package com.example.nutstore.util;

import android.graphics.Bitmap;

import com.example.nutstore.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * Image loader options shared by the lists.
 */
public class ImageConfig {

    /**
     * For avatars: the picture is drawn as a circle.
     */
    public static DisplayImageOptions getCircleConfig() {
        return builder().displayer(new CircleBitmapDisplayer()).build();
    }

    public static DisplayImageOptions getDefaultConfig() {
        return builder().build();
    }

    private static DisplayImageOptions.Builder builder() {
        // Stub, empty and error drawables cover the three states with no picture. Memory and disk
        // caching are on. RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888 but drops alpha,
        // and power-of-two subsampling shrinks large pictures by 1/2, 1/4 and so on.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }
}
