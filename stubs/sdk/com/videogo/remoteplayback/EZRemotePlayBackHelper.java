/*
 * Stand-in for the camera SDK's playback task runner of the open API: streams nothing and runs
 * each task at once on its manager (setPBMgr), which sends the play messages and keeps the OSD
 * clock over the file's start and stop time (or from the seek time). Recording is kept here and
 * reported to the manager's handler; a capture is a black frame while playing.
 */
package com.videogo.remoteplayback;

import android.app.Application;

import com.videogo.exception.InnerException;
import com.videogo.exception.PlaySDKException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZMPParameter;
import com.videogo.openapi.EZPlayer;
import com.videogo.util.Utils;
import com.videogo.widget.CustomRect;

import java.util.Calendar;

public class EZRemotePlayBackHelper {
    private final Application application;
    private EZRemotePlayBackManager manager;
    private EZMPParameter parameters;
    private boolean recording = false;

    public EZRemotePlayBackHelper(Application application) {
        this.application = application;
    }

    public void setPBMgr(EZRemotePlayBackManager manager) {
        this.manager = manager;
    }

    public void setMPParameters(EZMPParameter parameters) {
        this.parameters = parameters;
    }

    public byte[] capturePictureData() {
        return manager.getOSDTime() != null ? Utils.blankPictureData() : null;
    }

    public Calendar getOSDTime() {
        return manager.getOSDTime();
    }

    public boolean openSound() {
        return manager.openSound();
    }

    public void closeSound() {
        manager.closeSound();
    }

    public void startRecordTask(EZPlayer.EZPlayerRecordDataCallback callback, int flag) {
        recording = true;
        manager.report(EZConstants.MSG_RECORD_STARTED, 0);
    }

    public void stopRecordTask() {
        if (recording) {
            recording = false;
            manager.report(EZConstants.MSG_RECORD_STOPPED, 0);
        }
    }

    /** There is no picture to zoom. */
    public void setDisplayRegion(boolean isDefault, CustomRect original, CustomRect current)
            throws PlaySDKException, InnerException {
    }

    public void startRemotePlayBackTask(CloudFileEx file, Calendar seekTime, String password) {
        manager.startPlayBack(seekTime != null ? seekTime : file.getStartTime(), file.getStopTime());
    }

    public void startRemotePlayBackTask(RemoteFileInfo file, Calendar seekTime, String password) {
        manager.startPlayBack(seekTime != null ? seekTime : file.getStartTime(), file.getStopTime());
    }

    public void stopRemotePlayBackTask() {
        stopRecordTask();
        manager.stopPlayBack();
    }

    public void pauseRemotePlayBackTask() {
        manager.pausePlayBack();
    }

    public void resumeRemotePlayBackTask() {
        manager.resumePlayBack();
    }
}
