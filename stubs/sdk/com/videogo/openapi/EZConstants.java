/*
 * Stand-in for the camera SDK's constants: the video levels, and the handler messages (what) that
 * the stand-in engines send to the handler they are given. arg1 carries the value named.
 */
package com.videogo.openapi;

public class EZConstants {
    public static final int MSG_REALPLAY_SUCCESS = 1001;
    /** arg1: error code. */
    public static final int MSG_REALPLAY_FAIL = 1002;
    public static final int MSG_REALPLAY_STOPPED = 1003;
    /** arg1: the level set. */
    public static final int MSG_VIDEO_LEVEL_SET = 1004;
    /** arg1: the talk's play type (1/4 CAS, 2/3 TTS). */
    public static final int MSG_VOICETALK_STARTED = 1011;
    /** arg1: error code. */
    public static final int MSG_VOICETALK_FAIL = 1012;
    public static final int MSG_VOICETALK_STOPPED = 1013;
    public static final int MSG_RECORD_STARTED = 1021;
    public static final int MSG_RECORD_STOPPED = 1022;
    public static final int MSG_PLAYBACK_STARTED = 1031;
    public static final int MSG_PLAYBACK_PAUSED = 1032;
    public static final int MSG_PLAYBACK_RESUMED = 1033;
    public static final int MSG_PLAYBACK_STOPPED = 1034;

    public enum EZVideoLevel {
        LOW(0), MEDIUM(1), HIGH(2);

        private final int level;

        EZVideoLevel(int level) {
            this.level = level;
        }

        public int getVideoLevel() {
            return level;
        }
    }
}
