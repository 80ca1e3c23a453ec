/* Stand-in for the camera SDK's live-stream data consumer: keeps its parameters, handler and surface; receives no data. */
package com.videogo.openapi;

import android.os.Handler;
import android.view.SurfaceHolder;

public class EZPlayDataConsumer {
    private EZMPParameter parameters;
    private Handler handler;
    private SurfaceHolder playSurface;

    public void setMPParameters(EZMPParameter parameters) {
        this.parameters = parameters;
    }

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
