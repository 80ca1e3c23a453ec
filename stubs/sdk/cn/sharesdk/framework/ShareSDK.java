/* Stand-in for the share SDK's entry point: records that it was initialised; connects to no platform. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    private static boolean initialised = false;

    public static void initSDK(Context context) {
        initialised = true;
    }
}
