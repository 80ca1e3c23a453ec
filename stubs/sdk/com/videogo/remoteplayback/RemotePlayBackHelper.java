/*
 * Stand-in for the camera SDK's shared playback task runner: runs each task at once on the
 * manager it is handed. The stand-in camera asks for no password, so the dialog ids go unused.
 */
package com.videogo.remoteplayback;

import android.app.Application;
import android.content.Context;

import java.util.Calendar;

public class RemotePlayBackHelper {
    private static RemotePlayBackHelper instance;

    private final Application application;

    private RemotePlayBackHelper(Application application) {
        this.application = application;
    }

    public static synchronized RemotePlayBackHelper getInstance(Application application) {
        if (instance == null) {
            instance = new RemotePlayBackHelper(application);
        }
        return instance;
    }

    public void pauseRemotePlayBackTask(RemotePlayBackManager manager) {
        manager.pausePlayBack();
    }

    public void resumeRemotePlayBackTask(RemotePlayBackManager manager) {
        manager.resumePlayBack();
    }

    public void startEncryptRemotePlayBackTask(Context context, RemotePlayBackManager manager, String cameraId,
            Calendar begin, Calendar end, int titleResId, int msg1ResId, int msg2ResId) {
        manager.startPlayBack(begin, end);
    }
}
