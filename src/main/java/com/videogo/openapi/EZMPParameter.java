/*
 * Carries the settings for building a player: camera id, RTSP URL, play type (one of the three
 * constants) and the media communicator the player queries.
 */
package com.videogo.openapi;

/**
 * endpoint sdk 相关参数
 */
public class EZMPParameter {
    public static final int EZMP_REAL_PLAY = 0;// 实时预览
    public static final int EZMP_PLAY_BACK = 1;// 录像回放
    public static final int EZMP_DEMO_PLAY = 2;

    public String mCameraId;
    public String mRtspUrl;
    public int mPlayType = EZMP_REAL_PLAY;

    public EZMediaCommunicator mEZCommunicator = new EZMediaCommunicatorImpl();

    public EZMPParameter() {
    }
}
