/* Stand-in for the camera SDK's playback data consumer: keeps its handler and surface; receives no data. */
package com.videogo.openapi;

import android.os.Handler;
import android.view.SurfaceHolder;

public class EZPlaybackDataConsumer {
    private Handler handler;
    private SurfaceHolder playSurface;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setPlaySurface(SurfaceHolder playSurface) {
        this.playSurface = playSurface;
    }

    public SurfaceHolder getPlaySurface() {
        return playSurface;
    }
}
