/*
 * Checks EZMediaPlayer's stage rules: which calls succeed or refuse before play, during real play
 * and during playback. It also checks the exact order of message codes the player sends. player()
 * wires a device and a camera that share one device id into the parameter and points the player at
 * a shared main-looper handler. The handler records each message's what code, and sent() drains
 * them. Messages wait in the looper queue until it is idled, so sent() idles first and then
 * returns only what arrived since the previous call. Refused calls add no message, which the
 * expected lists confirm.
 */
package com.videogo.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;

import com.example.nutstore.AppTest;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.widget.CustomRect;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

public class EZMediaPlayerTest extends AppTest {

    /**
     * Records message codes in arrival order; every player in a test shares it through the one
     * handler.
     */
    private final List<Integer> messages = new ArrayList<Integer>();
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message m) {
            // Returning true marks the message handled, so no further dispatch happens.
            messages.add(m.what);
            return true;
        }
    });

    /**
     * A null cameraId with a URL gives a URL-only player, and with both null a player that cannot
     * play.
     */
    private EZMediaPlayer player(String cameraId, String rtspUrl) {
        EZMPParameter p = new EZMPParameter();
        p.mCameraId = cameraId;
        p.mRtspUrl = rtspUrl;
        DeviceInfoEx d = new DeviceInfoEx();
        // The device id is "D" plus the camera id, so a test can later look up "DCAM4" for camera
        // CAM4.
        d.setDeviceID("D" + cameraId);
        d.setTtsIp("10.0.0.3");
        d.setTtsPort(8554);
        // Talk support is on by default, so voice talk starts unless a test turns it off.
        d.setSupportTalk(1);
        CameraInfoEx c = new CameraInfoEx();
        c.setDeviceID(d.getDeviceID());
        p.mEZCommunicator.setDeviceInfoEx(d);
        p.mEZCommunicator.setCameraInfoEx(c);
        EZMediaPlayer player = new EZMediaPlayer(app(), p, app());
        player.setSurfaceHolder(new SurfaceView(app()).getHolder());
        player.setHandler(handler);
        return player;
    }

    private List<Integer> sent() {
        // Idling first delivers every queued message before the copy.
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> out = new ArrayList<Integer>(messages);
        // Clearing makes the next call return only newer messages.
        messages.clear();
        return out;
    }

    @Test
    public void stateTransitionsAndWrongStageRefusals() {
        EZMediaPlayer player = player("CAM1", null);
        // Before any start, every stop, capture, sound, record, video-level and talk call refuses.
        assertFalse(player.stopRealPlay());
        assertFalse(player.stopPlayBack());
        assertNull(player.capturePicture());
        assertNull(player.getOSDTime());
        assertFalse(player.openSound());
        assertFalse(player.closeSound());
        assertFalse(player.startRecord(null));
        assertFalse(player.stopRecord());
        assertFalse(player.setVideoModeTask(handler, EZConstants.EZVideoLevel.HIGH));
        assertFalse(player.stopVoiceTalk());

        assertTrue(player.startRealPlay(null));
        // Starting again while already playing still succeeds and sends a second success message.
        assertTrue(player.startRealPlay(null));
        assertNotNull(player.getOSDTime());
        assertTrue(player.stopRealPlay());
        // After stopRealPlay, capture and sound refuse again, as before the first start.
        assertNull(player.capturePicture());
        assertFalse(player.openSound());
        assertTrue(player.startRealPlay(null));
        assertEquals(List.of(EZConstants.MSG_REALPLAY_SUCCESS, EZConstants.MSG_REALPLAY_SUCCESS,
                EZConstants.MSG_REALPLAY_STOPPED, EZConstants.MSG_REALPLAY_SUCCESS), sent());

        // With neither camera id nor URL, start refuses, and so do capture and stop.
        EZMediaPlayer none = player(null, null);
        assertFalse(none.startRealPlay(null));
        assertNull(none.capturePicture());
        assertFalse(none.stopRealPlay());
        // A URL-only player plays, captures and records, but refuses the video-level call.
        EZMediaPlayer demo = player(null, "rtsp://10.0.0.4/live");
        assertTrue(demo.startRealPlay(null));
        assertNotNull(demo.capturePicture());
        assertTrue(demo.startRecord(null));
        assertTrue(demo.stopRecord());
        assertFalse(demo.setVideoModeTask(handler, EZConstants.EZVideoLevel.LOW));
        assertTrue(demo.stopRealPlay());
    }

    @Test
    public void realPlayCalls() throws Exception {
        EZMediaPlayer player = player("CAM2", null);
        assertTrue(player.startRealPlay("pwd"));
        assertNotNull(player.getPlaySurface());
        Bitmap frame = player.capturePicture();
        // Captured frames here are 640 pixels wide.
        assertEquals(640, frame.getWidth());
        assertTrue(player.openSound());
        assertTrue(player.closeSound());
        assertTrue(player.setVideoModeTask(handler, EZConstants.EZVideoLevel.HIGH));
        // Level HIGH is stored for the camera id as video level 2.
        assertEquals(2, EzvizAPI.getInstance().getDeviceVideoLevel("CAM2"));
        player.setDisplayRegion(false, new CustomRect(), new CustomRect());

        assertTrue(player.startRecord(null));
        // Each second start while recording or talking refuses, and so does stopVoiceTalk once
        // talk has already stopped.
        assertFalse(player.startRecord(null));
        assertTrue(player.stopRecord());
        assertTrue(player.startVoiceTalk());
        assertFalse(player.startVoiceTalk());
        player.setVoiceTalkStatus(true);
        assertTrue(player.stopVoiceTalk());
        assertFalse(player.stopVoiceTalk());
        assertTrue(player.startVoiceTalk());
        // controlPTZ returns 1 for an empty string and 0 for a preset name or null.
        assertEquals(1, player.controlPTZ(1, 0, ""));
        assertEquals(0, player.controlPTZ(1, 0, "preset"));
        assertEquals(0, player.controlPTZ(1, 0, null));
        // Sound and display-region calls send nothing, and each refused call adds nothing, so only
        // these seven codes arrive.
        assertEquals(List.of(EZConstants.MSG_REALPLAY_SUCCESS, EZConstants.MSG_VIDEO_LEVEL_SET,
                EZConstants.MSG_RECORD_STARTED, EZConstants.MSG_RECORD_STOPPED, EZConstants.MSG_VOICETALK_STARTED,
                EZConstants.MSG_VOICETALK_STOPPED, EZConstants.MSG_VOICETALK_STARTED), sent());

        EZMediaPlayer again = player("CAM4", null);
        assertTrue(again.startRealPlay(null));
        // The device is found by its id through DeviceManager; talk support is read at call time.
        DeviceInfoEx d = DeviceManager.getInstance().getDeviceInfoExById("DCAM4");
        d.setSupportTalk(0);
        // With talk support 0 the call still returns true, but the message sent is VOICETALK_FAIL
        // rather than STARTED.
        assertTrue(again.startVoiceTalk());
        d.setSupportTalk(1);
        assertTrue(again.startVoiceTalk());
        assertEquals(List.of(EZConstants.MSG_REALPLAY_SUCCESS, EZConstants.MSG_VOICETALK_FAIL,
                EZConstants.MSG_VOICETALK_STARTED), sent());
    }

    @Test
    public void playBackPauseResumeSeek() throws Exception {
        EZMediaPlayer player = player("CAM3", null);
        EZCloudRecordFile cloud = new EZCloudRecordFile();
        // The cloud file starts two hours ago and stops one hour after its start.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.HOUR, -2);
        Calendar stop = (Calendar) start.clone();
        stop.add(Calendar.HOUR, 1);
        cloud.setStartTime(start);
        cloud.setStopTime(stop);
        assertTrue(player.startPlayBack(cloud, null));
        assertTrue(player.pausePlayBack());
        Calendar paused = player.getOSDTime();
        // The paused time sits within 2 seconds of the file start, and after a 20 ms sleep it is
        // unchanged, so the clock is frozen while paused.
        assertTrue(paused.getTimeInMillis() - start.getTimeInMillis() < 2000);
        Thread.sleep(20);
        assertEquals(paused, player.getOSDTime());
        assertTrue(player.resumePlayBack());
        // Seeking sends a PLAYBACK_PAUSED message, the fourth code in the expected list.
        assertTrue(player.seekPlayback(stop));
        assertNotNull(player.capturePicture());
        assertTrue(player.openSound());
        assertTrue(player.startRecord(null));
        // Stopping playback also ends the running record, sending RECORD_STOPPED before
        // PLAYBACK_STOPPED.
        assertTrue(player.stopPlayBack());
        assertNull(player.getOSDTime());

        EZDeviceRecordFile file = new EZDeviceRecordFile();
        file.setStartTime(stop);
        file.setStopTime(stop);
        assertTrue(player.startPlayBack(file, null));
        // A device file whose start equals its stop reports that instant as the OSD time.
        assertEquals(stop, player.getOSDTime());
        assertEquals(List.of(EZConstants.MSG_PLAYBACK_STARTED, EZConstants.MSG_PLAYBACK_PAUSED,
                EZConstants.MSG_PLAYBACK_RESUMED, EZConstants.MSG_PLAYBACK_PAUSED, EZConstants.MSG_RECORD_STARTED,
                EZConstants.MSG_RECORD_STOPPED, EZConstants.MSG_PLAYBACK_STOPPED, EZConstants.MSG_PLAYBACK_STARTED),
                sent());
    }
}
