/*
 * Stand-in for the camera SDK's real-play engine: opens no stream. startPlay succeeds and takes
 * the play type of the communicator's device (0, unknown, without one); it keeps its parameters,
 * consumer, surface, handler, sound and ad state.
 */
package com.videogo.realplay;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.HCNetSDKException;
import com.videogo.exception.InnerException;
import com.videogo.exception.PlaySDKException;
import com.videogo.exception.RtspClientException;
import com.videogo.openapi.EZMPParameter;
import com.videogo.openapi.EZPlayDataConsumer;

public class RealPlayerManager {
    /** Names of the play types 0 to 4. */
    private static final String[] TYPE_NAMES = {"unknown", "cas-lan", "cas-relay", "rtsp", "cas-upnp"};

    private final Context context;
    private EZMPParameter parameters;
    private EZPlayDataConsumer consumer;
    private SurfaceHolder playSurface;
    private Handler handler;
    private boolean playing = false;
    private int realPlayType = 0;
    private boolean soundOn = false;
    private boolean adPlaying = false;

    public RealPlayerManager(Context context) {
        this.context = context;
    }

    public void setMPParameters(EZMPParameter parameters) {
        this.parameters = parameters;
    }

    public void setDataConsumer(EZPlayDataConsumer consumer) {
        this.consumer = consumer;
    }

    public void setPlaySurface(SurfaceHolder playSurface) {
        this.playSurface = playSurface;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public boolean newDeviceStartPlay() throws HCNetSDKException, PlaySDKException, RtspClientException,
            InnerException, CASClientSDKException, BaseException {
        return startPlay();
    }

    public synchronized boolean startPlay() throws HCNetSDKException, PlaySDKException, RtspClientException,
            InnerException, CASClientSDKException, BaseException {
        DeviceInfoEx device = parameters == null ? null : parameters.mEZCommunicator.getDeviceInfoEx();
        realPlayType = device == null ? 0 : device.getRealPlayType();
        playing = true;
        return true;
    }

    public synchronized void stopAllRealPlay() {
        playing = false;
        soundOn = false;
        adPlaying = false;
    }

    public synchronized int getRealPlayType() {
        return realPlayType;
    }

    public synchronized String getType() {
        return realPlayType >= 0 && realPlayType < TYPE_NAMES.length ? TYPE_NAMES[realPlayType] : TYPE_NAMES[0];
    }

    public synchronized boolean openSound() {
        soundOn = true;
        return true;
    }

    public synchronized boolean closeSound() {
        soundOn = false;
        return true;
    }

    /** Plays the account's ad URL; false when there is none. */
    public synchronized boolean startAdPlay() {
        String adUrl = parameters == null ? null : parameters.mEZCommunicator.localInfo_getAdUrl();
        adPlaying = !TextUtils.isEmpty(adUrl);
        return adPlaying;
    }

    public synchronized void stopAdPlay() {
        adPlaying = false;
    }
}
