/*
 * Stand-in for the camera SDK's playback engine: streams nothing. It keeps a play clock over the
 * time range it was started with, so the OSD time is the range's start plus the time played
 * (held while paused, at most the range's end), and sends EZConstants.MSG_PLAYBACK_* to its
 * handler on start, pause, resume and stop. The stand-in camera keeps no recordings, so its
 * remote file list is empty.
 */
package com.videogo.remoteplayback;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZPlaybackDataConsumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RemotePlayBackManager {
    private final Context context;
    private EZPlaybackDataConsumer consumer;
    private SurfaceHolder playSurface;
    private Handler handler;
    private boolean soundOn = false;
    private final List<RemoteFileInfo> remoteFiles = new ArrayList<RemoteFileInfo>();

    private boolean playing = false;
    private Calendar begin;
    private Calendar end;
    private long startedAt;
    private long pausedAt = -1;

    public RemotePlayBackManager(Context context) {
        this.context = context;
    }

    public void setBackDataConsumer(EZPlaybackDataConsumer consumer) {
        this.consumer = consumer;
    }

    public void setPlaySurface(SurfaceHolder playSurface) {
        this.playSurface = playSurface;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public synchronized boolean openSound() {
        soundOn = true;
        return true;
    }

    public synchronized void closeSound() {
        soundOn = false;
    }

    public synchronized Calendar getOSDTime() {
        if (!playing || begin == null) {
            return null;
        }
        long played = (pausedAt >= 0 ? pausedAt : System.currentTimeMillis()) - startedAt;
        Calendar osd = (Calendar) begin.clone();
        osd.setTimeInMillis(begin.getTimeInMillis() + played);
        if (end != null && osd.after(end)) {
            return (Calendar) end.clone();
        }
        return osd;
    }

    public synchronized List<RemoteFileInfo> getRemoteFileInfoList() {
        return new ArrayList<RemoteFileInfo>(remoteFiles);
    }

    synchronized void startPlayBack(Calendar begin, Calendar end) {
        this.begin = begin;
        this.end = end;
        startedAt = System.currentTimeMillis();
        pausedAt = -1;
        playing = true;
        report(EZConstants.MSG_PLAYBACK_STARTED, 0);
    }

    synchronized void pausePlayBack() {
        if (playing && pausedAt < 0) {
            pausedAt = System.currentTimeMillis();
            report(EZConstants.MSG_PLAYBACK_PAUSED, 0);
        }
    }

    synchronized void resumePlayBack() {
        if (playing && pausedAt >= 0) {
            startedAt += System.currentTimeMillis() - pausedAt;
            pausedAt = -1;
            report(EZConstants.MSG_PLAYBACK_RESUMED, 0);
        }
    }

    synchronized void stopPlayBack() {
        if (playing) {
            playing = false;
            report(EZConstants.MSG_PLAYBACK_STOPPED, 0);
        }
    }

    void report(int what, int arg1) {
        if (handler != null) {
            handler.obtainMessage(what, arg1, 0).sendToTarget();
        }
    }
}
