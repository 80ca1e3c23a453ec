/*
 * Stand-in for the camera SDK's utilities: the device's 16-character record time, and the
 * picture that a capture of the stand-in camera gives (a black frame, as nothing is streamed).
 */
package com.videogo.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {
    /**
     * Parses a time in the 16-character ISO 8601 basic form yyyyMMdd'T'HHmmss'Z', e.g.
     * "20161216T103000Z" (the trailing Z: UTC). Gives null for null or a string of another form.
     */
    public static Calendar convert16Calender(String time) {
        if (time == null || time.length() != 16) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        format.setLenient(false);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(time));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    /** A black 640 x 360 frame as JPEG bytes. */
    public static byte[] blankPictureData() {
        Bitmap frame = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xff000000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
        frame.recycle();
        return out.toByteArray();
    }
}
