/*
 * Stand-in for the camera SDK's voice-talk engine: opens no audio. A start (CAS or TTS) that is
 * not stopped records the session and sends MSG_VOICETALK_STARTED to the handler; stopping an
 * open session sends MSG_VOICETALK_STOPPED. It registers its context with AppManager.
 */
package com.videogo.voicetalk;

import android.content.Context;
import android.os.Handler;

import com.hik.CASClient.ST_STREAM_INFO;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.PlayTimeInfo;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.TTSClientSDKException;
import com.videogo.main.AppManager;
import com.videogo.openapi.EZConstants;

public class EZVoiceTalk {
    private static final int SESSION_NONE = 0;
    private static final int SESSION_CAS = 1;
    private static final int SESSION_TTS = 2;

    private final PlayTimeInfo playTimeInfo = new PlayTimeInfo();
    private Handler handler;
    private boolean stopStatus = false;
    private int session = SESSION_NONE;
    private String ttsUri;
    private boolean reportTalkVolume = false;
    private boolean talkOpen = false;

    public EZVoiceTalk(Context context, EZVoiceTalkManager manager) {
        AppManager.getInstance().setContext(context);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setStopStatus(boolean stopStatus) {
        this.stopStatus = stopStatus;
    }

    public PlayTimeInfo getPlayTimeInfo() {
        return playTimeInfo;
    }

    public synchronized void startCasVoiceTalk(CameraInfoEx cameraInfo, DeviceInfoEx deviceInfo,
            ST_STREAM_INFO streamInfo, int realPlayType) throws CASClientSDKException {
        start(SESSION_CAS, null, realPlayType);
    }

    public synchronized void startTtsVoiceTalk(CameraInfoEx cameraInfo, DeviceInfoEx deviceInfo, String uri,
            int realPlayType) throws TTSClientSDKException {
        start(SESSION_TTS, uri, realPlayType);
    }

    public synchronized void stopCasVoiceTalk() {
        stop(SESSION_CAS);
    }

    public synchronized void stopTtsVoiceTalk() {
        stop(SESSION_TTS);
    }

    public void setReportTalkVolume(boolean report) {
        reportTalkVolume = report;
    }

    /** true: this side speaks; false: it listens. */
    public void setVoiceTalkStatus(boolean open) {
        talkOpen = open;
    }

    private void start(int kind, String uri, int realPlayType) {
        if (stopStatus) {
            return;
        }
        session = kind;
        ttsUri = uri;
        send(EZConstants.MSG_VOICETALK_STARTED, realPlayType);
    }

    private void stop(int kind) {
        if (session == kind) {
            session = SESSION_NONE;
            ttsUri = null;
            send(EZConstants.MSG_VOICETALK_STOPPED, 0);
        }
    }

    private void send(int what, int arg1) {
        if (handler != null) {
            handler.obtainMessage(what, arg1, 0).sendToTarget();
        }
    }
}
