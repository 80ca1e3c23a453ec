/*
 * Stand-in for the camera SDK's real-play task runner: streams nothing and runs each task at once.
 * It reports to what it is handed: the media control is started and stopped, the player's state
 * controller gets its talking and recording flags, the voice-talk manager is given the camera and
 * started or stopped, and the handler gets the EZConstants.MSG_* messages (play success/fail/stop,
 * video level, talk failure, record start/stop). A capture is a black frame, the OSD time now.
 * It adds the device it is handed to DeviceManager, where the voice talk looks it up.
 */
package com.videogo.realplay;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.exception.BaseException;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.HCNetSDKException;
import com.videogo.exception.InnerException;
import com.videogo.exception.PlaySDKException;
import com.videogo.exception.RtspClientException;
import com.videogo.exception.TTSClientSDKException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZMPParameter;
import com.videogo.openapi.EZMediaControl;
import com.videogo.openapi.EZMediaPlayer;
import com.videogo.openapi.EZPlayDataConsumer;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.EzvizAPI;
import com.videogo.util.Utils;
import com.videogo.voicetalk.EZVoiceTalkManager;
import com.videogo.widget.CustomRect;

import java.util.Calendar;

public class EZRealPlayerHelper {
    public enum PlayStage {
        STOP_STAGE, PLAY_STAGE
    }

    /** Error code of a talk asked for without a camera or without its device in DeviceManager. */
    public static final int ERROR_NO_CAMERA = 400002;

    private final EZMPParameter parameters;
    private final EZMediaControl mediaControl;
    private final EZMediaPlayer.MediaPlayStateController stateController;
    private final DeviceInfoEx deviceInfo;
    private final CameraInfoEx cameraInfo;
    private Handler handler;
    private PlayStage stage = PlayStage.STOP_STAGE;

    public EZRealPlayerHelper(Application application, Context context, EZMPParameter parameters,
            EZMediaControl mediaControl, EZMediaPlayer.MediaPlayStateController stateController,
            EZMediaPlayer player, EZPlayDataConsumer consumer, DeviceInfoEx deviceInfo, CameraInfoEx cameraInfo,
            Handler handler) {
        this.parameters = parameters;
        this.mediaControl = mediaControl;
        this.stateController = stateController;
        this.deviceInfo = deviceInfo;
        this.cameraInfo = cameraInfo;
        this.handler = handler;
        if (deviceInfo != null) {
            DeviceManager.getInstance().addDeviceInfoEx(deviceInfo);
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void startRealPlayTask(String cameraId, String pwd) {
        try {
            mediaControl.startPlay();
        } catch (HCNetSDKException e) {
            fail(e.getErrorCode());
            return;
        } catch (PlaySDKException e) {
            fail(e.getErrorCode());
            return;
        } catch (RtspClientException e) {
            fail(e.getErrorCode());
            return;
        } catch (InnerException e) {
            fail(e.getErrorCode());
            return;
        } catch (CASClientSDKException e) {
            fail(e.getErrorCode());
            return;
        } catch (BaseException e) {
            fail(e.getErrorCode());
            return;
        }
        stage = PlayStage.PLAY_STAGE;
        send(handler, EZConstants.MSG_REALPLAY_SUCCESS, 0);
    }

    /** A demo play has no manager in the media control, so nothing is started there. */
    public void startDemoRealPlayTask(String rtspUrl) {
        stage = PlayStage.PLAY_STAGE;
        send(handler, EZConstants.MSG_REALPLAY_SUCCESS, 0);
    }

    public void stopRealPlayTask() {
        mediaControl.stopAllRealPlay();
        stopped();
    }

    public void stopDemoRealPlayTask() {
        stopped();
    }

    /** Records the level with EzvizAPI and on the camera. */
    public void setVideoModeTask(Handler handler, int videoLevel) {
        String serial = cameraInfo == null ? null : cameraInfo.getDeviceID();
        int channelNo = cameraInfo == null ? 0 : cameraInfo.getChannelNo();
        try {
            EzvizAPI.getInstance().setDeviceVideoLevel(parameters.mCameraId, serial, channelNo, videoLevel);
        } catch (BaseException e) {
            send(handler, EZConstants.MSG_REALPLAY_FAIL, e.getErrorCode());
            return;
        }
        if (cameraInfo != null) {
            cameraInfo.setVideoLevel(videoLevel);
        }
        send(handler, EZConstants.MSG_VIDEO_LEVEL_SET, videoLevel);
    }

    public byte[] capturePictureData() {
        return stage == PlayStage.PLAY_STAGE ? Utils.blankPictureData() : null;
    }

    public Calendar getOSDTime() {
        return stage == PlayStage.PLAY_STAGE ? Calendar.getInstance() : null;
    }

    public boolean openSound() {
        mediaControl.openSound();
        return true;
    }

    public void closeSound() {
        mediaControl.closeSound();
    }

    /**
     * Hands the camera to the manager and starts its talk; the talking flag is set when the talk
     * started. A failure goes to the handler as MSG_VOICETALK_FAIL with the error code.
     */
    public void startVoiceTalkTask(EZVoiceTalkManager manager, String cameraId, int realPlayType) {
        manager.setStopStatus(false);
        manager.setCameraInfo(cameraInfo, realPlayType);
        // the manager looks the camera's device up in DeviceManager and keeps null when it fails
        if (cameraInfo == null || manager.getDeviceInfoEx() == null) {
            send(handler, EZConstants.MSG_VOICETALK_FAIL, ERROR_NO_CAMERA);
            return;
        }
        int error;
        try {
            manager.startVoiceTalk();
            if (!manager.getStopStatus()) {
                manager.setVoiceTalkStage(PlayStage.PLAY_STAGE);
                stateController.setIsTalking(true);
            }
            return;
        } catch (InnerException e) {
            error = e.getErrorCode();
        } catch (CASClientSDKException e) {
            error = e.getErrorCode();
        } catch (TTSClientSDKException e) {
            error = e.getErrorCode();
        } catch (BaseException e) {
            error = e.getErrorCode();
        }
        send(handler, EZConstants.MSG_VOICETALK_FAIL, error);
    }

    public void stopVoiceTalkTask(EZVoiceTalkManager manager) {
        manager.setStopStatus(true);
        manager.stopVoiceTalk();
        manager.setVoiceTalkStage(PlayStage.STOP_STAGE);
        stateController.setIsTalking(false);
    }

    public void startRecordTask(EZPlayer.EZPlayerRecordDataCallback callback, int flag) {
        stateController.setIsRecording(true);
        send(handler, EZConstants.MSG_RECORD_STARTED, 0);
    }

    public void stopRecordTask() {
        if (stateController.isRecording()) {
            stateController.setIsRecording(false);
            send(handler, EZConstants.MSG_RECORD_STOPPED, 0);
        }
    }

    /** There is no picture to zoom. */
    public void setDisplayRegion(boolean isDefault, CustomRect original, CustomRect current)
            throws PlaySDKException, InnerException {
    }

    private void stopped() {
        stopRecordTask();
        stage = PlayStage.STOP_STAGE;
        send(handler, EZConstants.MSG_REALPLAY_STOPPED, 0);
    }

    private void fail(int errorCode) {
        send(handler, EZConstants.MSG_REALPLAY_FAIL, errorCode);
    }

    private static void send(Handler handler, int what, int arg1) {
        if (handler != null) {
            handler.obtainMessage(what, arg1, 0).sendToTarget();
        }
    }
}
