/*
 * Routes player calls to one of two back ends, chosen once in the constructor from the parameter's
 * play type: real play builds a RealPlayerManager loaded with the parameter, and playback builds a
 * RemotePlayBackManager plus the shared RemotePlayBackHelper. Setters and the sound methods check
 * the type and skip the call when no matching manager exists, for example with the demo type,
 * which creates neither. The other methods call their manager directly, so using a real-play
 * method on a playback control, or the reverse, throws NullPointerException.
 */
package com.videogo.openapi;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.exception.BaseException;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.HCNetSDKException;
import com.videogo.exception.InnerException;
import com.videogo.exception.PlaySDKException;
import com.videogo.exception.RtspClientException;
import com.videogo.realplay.RealPlayerManager;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemotePlayBackHelper;
import com.videogo.remoteplayback.RemotePlayBackManager;

import java.util.Calendar;
import java.util.List;

public class EZMediaControl {

    private int mPlayType = EZMPParameter.EZMP_REAL_PLAY;
    private Context mContext;
    private RealPlayerManager realPlayerManager;
    private RemotePlayBackManager remotePlayBackManager = null;
    private RemotePlayBackHelper remotePlayBackHelper= null;

    public EZMediaControl(Context context, EZMPParameter parameter, Application application) {
        // Read once; changing parameter.mPlayType later does not switch the back end.
        mPlayType = parameter.mPlayType;
        mContext = context;
        if (mPlayType == EZMPParameter.EZMP_REAL_PLAY) {
            realPlayerManager = new RealPlayerManager(mContext);
            realPlayerManager.setMPParameters(parameter);
        } else if (mPlayType == EZMPParameter.EZMP_PLAY_BACK) {
            remotePlayBackManager = new RemotePlayBackManager(mContext);
            // The Application is used only here, to get the helper singleton for playback.
            remotePlayBackHelper = RemotePlayBackHelper.getInstance(application);
        }
    }

    /**
     * Ignored unless in real-play mode; setBackDataConsumer below is ignored unless in playback
     * mode.
     */
    public void setDataConsumer(EZPlayDataConsumer consumer) {
        if (mPlayType == EZMPParameter.EZMP_REAL_PLAY) {
            realPlayerManager.setDataConsumer(consumer);
        }
    }

    public void setBackDataConsumer(EZPlaybackDataConsumer consumer) {
        if (mPlayType == EZMPParameter.EZMP_PLAY_BACK) {
            remotePlayBackManager.setBackDataConsumer(consumer);
        }
    }

    public void setPlaySurface(SurfaceHolder holder) {
        if (mPlayType == EZMPParameter.EZMP_REAL_PLAY) {
            realPlayerManager.setPlaySurface(holder);

        } else if (mPlayType == EZMPParameter.EZMP_PLAY_BACK) {
            remotePlayBackManager.setPlaySurface(holder);
        }
    }

    public void setHandler(Handler handler) {
        if (mPlayType == EZMPParameter.EZMP_REAL_PLAY) {
            realPlayerManager.setHandler(handler);
        } else if (mPlayType == EZMPParameter.EZMP_PLAY_BACK) {
            remotePlayBackManager.setHandler(handler);
        }
    }

    /**
     * No type check, so this needs a real-play control; the same holds through getType and for the
     * ad methods at the end.
     */
    public boolean newDeviceStartPlay() throws HCNetSDKException,
            PlaySDKException, RtspClientException, InnerException,
            CASClientSDKException, BaseException {
        return realPlayerManager.newDeviceStartPlay();
    }

    public boolean startPlay() throws HCNetSDKException, PlaySDKException,
            RtspClientException, InnerException, BaseException,
            CASClientSDKException {
        return realPlayerManager.startPlay();
    }

    public void stopAllRealPlay() {
        realPlayerManager.stopAllRealPlay();
    }

    public int getRealPlayType() {
        return realPlayerManager.getRealPlayType();
    }

    public String getType() {
        return realPlayerManager.getType();
    }

    public void openSound() {
        if (mPlayType == EZMPParameter.EZMP_REAL_PLAY) {
            realPlayerManager.openSound();
        } else if (mPlayType == EZMPParameter.EZMP_PLAY_BACK) {
            remotePlayBackManager.openSound();
        }
    };

    public void closeSound() {
        if (mPlayType == EZMPParameter.EZMP_REAL_PLAY) {
            realPlayerManager.closeSound();
        } else if (mPlayType == EZMPParameter.EZMP_PLAY_BACK) {
            remotePlayBackManager.closeSound();
        }
    };

    /**
     * Returns null in real-play mode, since only the playback manager keeps an OSD time.
     */
    public Calendar getOSDTime() {
        Calendar osd = null;
        if (mPlayType == EZMPParameter.EZMP_PLAY_BACK) {
            osd = remotePlayBackManager.getOSDTime();
        }
        return osd;
    }

    public List<RemoteFileInfo> getRemoteFileInfoList() {
        return remotePlayBackManager.getRemoteFileInfoList();
    }

    public void stopRemotePlayBackTask() {
    }

    public void startRemotePlayBackTask(final String cameraId, Calendar startTime,Calendar stopTime) {
    }

    /**
     * The helper acts on this control's own playback manager, so pause and resume need playback
     * mode.
     */
    public void pauseRemotePlayBackTask() {
        remotePlayBackHelper.pauseRemotePlayBackTask(remotePlayBackManager);
    }

    public void resumeRemotePlayBackTask() {
        remotePlayBackHelper.resumeRemotePlayBackTask(remotePlayBackManager);
    }

    public void startEncryptRemotePlayBackTask(final Context context,
            final String cameraId, Calendar begin, Calendar end, final int title_resid, final int msg1_resid, final int msg2_resid) {
        // The three resource ids are passed on with the manager, camera and time range.
        remotePlayBackHelper.startEncryptRemotePlayBackTask(context, remotePlayBackManager,
                cameraId, begin, end, title_resid, msg1_resid, msg2_resid);
    }
    
    public boolean startAdPlay() {
        return realPlayerManager.startAdPlay();
    }
    
    public void stopAdPlay() {
        realPlayerManager.stopAdPlay();
    }
}
