/* Stand-in for the camera SDK's playback engine of the open API: the same play clock as RemotePlayBackManager. */
package com.videogo.remoteplayback;

import android.content.Context;

public class EZRemotePlayBackManager extends RemotePlayBackManager {
    public EZRemotePlayBackManager(Context context) {
        super(context);
    }
}
