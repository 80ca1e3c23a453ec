/*
 * Stand-in for the camera SDK's voice-talk engine: opens no audio. A start (CAS or TTS) that is
 * not stopped records the session and sends MSG_VOICETALK_STARTED to the handler; stopping an
 * open session sends MSG_VOICETALK_STOPPED. It registers its context with AppManager.
 * A start fails as a device would, from what it is handed: no server address or port, a device
 * without talk support, or (TTS) a relay token that has already opened a session.
 */
package com.videogo.voicetalk;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.hik.CASClient.ST_STREAM_INFO;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.PlayTimeInfo;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.TTSClientSDKException;
import com.videogo.main.AppManager;
import com.videogo.openapi.EZConstants;

import java.util.HashSet;
import java.util.Set;

public class EZVoiceTalk {
    private static final int SESSION_NONE = 0;
    private static final int SESSION_CAS = 1;
    private static final int SESSION_TTS = 2;

    /** Error codes of a failed start. */
    public static final int ERROR_CAS_NO_SERVER = 380003;
    public static final int ERROR_CAS_TALK_UNSUPPORTED = 380077;
    public static final int ERROR_TTS_NO_SERVER = 360002;
    public static final int ERROR_TTS_TOKEN_USED = 361008;
    public static final int ERROR_TTS_TALK_UNSUPPORTED = 361010;

    /** A relay token opens one session only. */
    private static final Set<String> USED_TOKENS = new HashSet<String>();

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
        if (stopStatus) {
            return;
        }
        if (TextUtils.isEmpty(streamInfo.serverIp) || streamInfo.serverPort <= 0) {
            throw new CASClientSDKException("no CAS server", ERROR_CAS_NO_SERVER, 0);
        }
        if (deviceInfo.getSupportTalk() != 1) {
            throw new CASClientSDKException("talk not supported", ERROR_CAS_TALK_UNSUPPORTED, 0);
        }
        start(SESSION_CAS, null, realPlayType);
    }

    public synchronized void startTtsVoiceTalk(CameraInfoEx cameraInfo, DeviceInfoEx deviceInfo, String uri,
            int realPlayType) throws TTSClientSDKException {
        if (stopStatus) {
            return;
        }
        if (TextUtils.isEmpty(deviceInfo.getTtsIp()) || deviceInfo.getTtsPort() <= 0) {
            throw new TTSClientSDKException("no TTS server", ERROR_TTS_NO_SERVER, 0);
        }
        if (deviceInfo.getSupportTalk() != 1) {
            throw new TTSClientSDKException("talk not supported", ERROR_TTS_TALK_UNSUPPORTED, 0);
        }
        // the query is session:token:isp:type
        String token = uri.substring(uri.indexOf('?') + 1).split(":")[1];
        synchronized (USED_TOKENS) {
            if (!USED_TOKENS.add(token)) {
                throw new TTSClientSDKException("relay token used", ERROR_TTS_TOKEN_USED, 0);
            }
        }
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
