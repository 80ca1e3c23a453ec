/* Stand-in for the camera SDK's older real-play helper: only its stage type is used here. */
package com.videogo.realplay;

public class RealPlayerHelper {
    public enum PlayStage {
        STOP_STAGE, PLAY_STAGE
    }
}
