package com.videogo.voicetalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.nutstore.AppTest;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.exception.BaseException;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.TTSClientSDKException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EzvizAPI;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EZVoiceTalkManagerTest extends AppTest {

    /**
     * Each handled message as what:arg1, e.g. 1011:3 for a TTS talk started with play type 3;
     * startedType clears it before each start.
     */
    private final List<String> messages = new ArrayList<String>();
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message m) {
            messages.add(m.what + ":" + m.arg1);
            return true;
        }
    });

    /**
     * Sets every value both talk paths read to a usable one (CAS address and operation code, TTS
     * address, talk support on) and registers the record. DeviceManager keeps the object itself by
     * id, so setters called on it later change what the registry hands out. The registry is static
     * and outlives a test, so each test uses its own id.
     */
    static DeviceInfoEx device(String id) {
        DeviceInfoEx d = new DeviceInfoEx();
        d.setDeviceID(id);
        d.setCasIp("10.0.0.2");
        d.setCasPort(6500);
        d.setOperationCode("op1");
        d.setTtsIp("10.0.0.3");
        d.setTtsPort(8554);
        d.setSupportTalk(1);
        DeviceManager.getInstance().addDeviceInfoEx(d);
        return d;
    }

    static CameraInfoEx camera(DeviceInfoEx d) {
        CameraInfoEx c = new CameraInfoEx();
        c.setDeviceID(d.getDeviceID());
        // Channel 1 is the channel whose relay token the last test reads through EzvizAPI.
        c.setChannelNo(1);
        return c;
    }

    private EZVoiceTalkManager manager(DeviceInfoEx d, int realPlayType) {
        EZVoiceTalkManager m = new EZVoiceTalkManager(app());
        m.setHandler(handler);
        m.setCameraInfo(camera(d), realPlayType);
        return m;
    }

    /** The play type the talk started with, or -1 when none started. */
    private int startedType(EZVoiceTalkManager m) throws Exception {
        // Runs messages still queued from earlier calls, such as a stop, so they are not read as
        // this start's first message.
        shadowOf(Looper.getMainLooper()).idle();
        messages.clear();
        m.startVoiceTalk();
        shadowOf(Looper.getMainLooper()).idle();
        String prefix = EZConstants.MSG_VOICETALK_STARTED + ":";
        // Gives arg1 of the first message after the start, e.g. "1011:4" gives 4, or -1 when no
        // message at all arrived.
        return messages.isEmpty() ? -1 : Integer.parseInt(messages.get(0).replace(prefix, ""));
    }

    /**
     * Expects exactly the given class, so a subclass does not match. Code and retry count are read
     * through reflection and compared together as one "code/count" string.
     */
    private static void assertFails(EZVoiceTalkManager m, Class<?> type, int code, int count) throws Exception {
        try {
            m.startVoiceTalk();
        } catch (Exception e) {
            assertEquals(type, e.getClass());
            assertEquals(code + "/" + count, e.getClass().getMethod("getErrorCode").invoke(e) + "/"
                    + e.getClass().getMethod("getRetryCount").invoke(e));
            return;
        }
        // Sits outside the try, so the catch above does not swallow it; it reaches JUnit only when
        // startVoiceTalk returned normally.
        throw new AssertionError("no failure");
    }

    @Test
    public void pathChoice() throws Exception {
        DeviceInfoEx d = device("P1");
        d.setInLan(1);
        // In LAN the play type given decides: 0 gives 1 and 2 stays 2, while 9 is expected to give
        // 3.
        assertEquals(1, startedType(manager(d, 0)));
        assertEquals(2, startedType(manager(d, 2)));
        assertEquals(3, startedType(manager(d, 9)));
        CameraInfoEx forced = camera(d);
        // A forced stream type of 3 is expected to win over the play type 0 the manager is given
        // below.
        forced.setForceStreamType(3);
        EZVoiceTalkManager m = new EZVoiceTalkManager(app());
        m.setHandler(handler);
        m.setCameraInfo(forced, 0);
        assertEquals(3, startedType(m));
        d.setInLan(0);
        d.setInUpnp(1);
        // Out of LAN but in UPnP, play type 0 gives 4; with neither flag it gives 3.
        assertEquals(4, startedType(manager(d, 0)));
        d.setInUpnp(0);
        assertEquals(3, startedType(manager(d, 0)));

        EZVoiceTalkManager stopped = manager(d, 1);
        stopped.setStopStatus(true);
        // A null operation code would make a CAS start fail. Expecting -1, meaning no message at
        // all, checks that the stop flag ends startVoiceTalk before it starts or reports anything.
        d.setOperationCode(null);
        assertEquals(-1, startedType(stopped));
    }

    @Test
    public void casRetriesAndErrorCodes() throws Exception {
        DeviceInfoEx d = device("C1");
        d.setOperationCode("");
        // Expected count is 2 for a missing code or CAS server and 1 for unsupported talk,
        // although getDevOperationCode itself throws with count 0.
        assertFails(manager(d, 1), CASClientSDKException.class, DeviceInfoEx.ERROR_NO_OPERATION_CODE, 2);
        d.setOperationCode("op1");
        d.setCasPort(0);
        assertFails(manager(d, 4), CASClientSDKException.class, EZVoiceTalk.ERROR_CAS_NO_SERVER, 2);
        d.setCasPort(6500);
        d.setSupportTalk(0);
        assertFails(manager(d, 1), CASClientSDKException.class, EZVoiceTalk.ERROR_CAS_TALK_UNSUPPORTED, 1);
        d.setSupportTalk(1);
        EZVoiceTalkManager m = manager(d, 1);
        assertEquals(1, startedType(m));
        m.stopVoiceTalk();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(messages.contains(EZConstants.MSG_VOICETALK_STOPPED + ":0"));
    }

    @Test
    public void ttsRetriesAndErrorCodes() throws Exception {
        DeviceInfoEx d = device("T1");
        d.setSupportTalk(0);
        assertFails(manager(d, 3), TTSClientSDKException.class, EZVoiceTalk.ERROR_TTS_TALK_UNSUPPORTED, 1);
        d.setSupportTalk(1);
        d.setTtsIp(null);
        assertFails(manager(d, 3), TTSClientSDKException.class, EZVoiceTalk.ERROR_TTS_NO_SERVER, 2);
        d.setTtsIp("10.0.0.3");
        // device() does register the empty id, and DeviceManager would return it. Even so, a plain
        // BaseException (not InnerException) with ERROR_NO_DEVICE is expected.
        assertFails(manager(device(""), 3), BaseException.class, DeviceManager.ERROR_NO_DEVICE, 2);
        EZVoiceTalkManager moved = manager(d, 3);
        CameraInfoEx gone = new CameraInfoEx();
        gone.setDeviceID("gone");
        moved.setCameraInfo(gone, 3);
        // An id DeviceManager does not hold is expected to leave no device record rather than make
        // setCameraInfo throw.
        assertNull(moved.getDeviceInfoEx());

        // a relay token opens one session: the second talk clears the used token and retries
        EZVoiceTalkManager m = manager(d, 3);
        assertEquals(3, startedType(m));
        // The token EzvizAPI holds for this device and channel after the first talk; after the
        // restart a different one must be there.
        String first = EzvizAPI.getInstance().getVtduToken("T1", 1);
        // No idle here: the next startedType runs the stop message before it clears the list.
        m.stopVoiceTalk();
        assertEquals(3, startedType(m));
        assertNotEquals(first, EzvizAPI.getInstance().getVtduToken("T1", 1));
    }
}
