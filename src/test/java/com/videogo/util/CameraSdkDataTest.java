/*
 * Covers the SDK's data code: parsing alarm-list JSON with paser, EZAlarmInfo's Parcel round trip
 * and the EZOpenSDKConvertUtil copies between bean types. It also covers EZMediaCommunicatorImpl's
 * lookups and token cache, plus EZMediaControl in live and playback modes. Each expected value
 * joins several getters with '|' so one assertion checks every copied field. The last test
 * registers its devices in the DeviceManager singleton before the communicator looks them up.
 */
package com.videogo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Parcel;

import com.example.nutstore.AppTest;
import com.hik.CASClient.ST_FINDFILE_V17;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZAlarmInfo;
import com.videogo.openapi.EZMPParameter;
import com.videogo.openapi.EZMediaCommunicatorImpl;
import com.videogo.openapi.EZMediaControl;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.resp.AlarmInfo;
import com.videogo.openapi.bean.resp.CameraInfo;
import com.videogo.openapi.model.resp.EZGetAlarmInfoListResp;
import com.videogo.remoteplayback.CloudFileEx;
import com.videogo.remoteplayback.RemoteFileInfo;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.junit.Test;

public class CameraSdkDataTest extends AppTest {

    @Test
    @SuppressWarnings("unchecked")
    public void alarmListParsing() throws Exception {
        EZGetAlarmInfoListResp resp = new EZGetAlarmInfoListResp();
        // paser returns a plain Object, hence the cast and the unchecked suppression; resultCode
        // is accepted as a string "200" here and as a number at the next check.
        List<EZAlarmInfo> list = (List<EZAlarmInfo>) resp.paser("{\"resultCode\":\"200\",\"count\":2,\"alarmList\":["
                + "{\"alarmId\":\"a1\",\"alarmName\":\"门口\",\"alarmType\":10002,\"alarmPicUrl\":\"http://p/1.jpg\","
                + "\"alarmStart\":\"2016-12-16 10:30:00\",\"channelNo\":2,\"isEncrypt\":1},{\"isEncrypt\":2}]}");
        EZAlarmInfo a = list.get(0);
        // isEncrypt 1 becomes true.
        assertEquals("a1|门口|10002|http://p/1.jpg|2016-12-16 10:30:00|2|true", a.getAlarmId() + "|" + a.getAlarmName()
                + "|" + a.getAlarmType() + "|" + a.getAlarmPicUrl() + "|" + a.getAlarmStartTime() + "|"
                + a.getChannelNo() + "|" + a.getAlarmEncryption());
        EZAlarmInfo b = list.get(1);
        // An entry with only isEncrypt 2 yields empty id and name, type and channel 0, and false,
        // so 2 does not read as encrypted.
        assertEquals("||0|0|false", b.getAlarmId() + "|" + b.getAlarmName() + "|" + b.getAlarmType() + "|"
                + b.getChannelNo() + "|" + b.getAlarmEncryption());
        // A 200 reply with no alarmList parses to an empty list.
        assertTrue(((List<?>) resp.paser("{\"resultCode\":200}")).isEmpty());
        try {
            // A non-200 code throws BaseException carrying that code as an int, here 10002.
            resp.paser("{\"resultCode\":\"10002\",\"alarmList\":[]}");
            fail();
        } catch (BaseException e) {
            assertEquals(10002, e.getErrorCode());
        }
        try {
            // A number where an alarm object belongs fails with JSONException after the 200 code
            // check passes.
            resp.paser("{\"resultCode\":200,\"alarmList\":[1]}");
            fail();
        } catch (JSONException expected) {
        }
    }

    @Test
    public void alarmInfoParcelRoundTrip() {
        EZAlarmInfo a = new EZAlarmInfo();
        // Each field gets a distinct value, so fields written and read in different orders would
        // show up as a mismatch.
        a.setChannelNo(3);
        a.setAlarmType(10004);
        a.setAlarmPicUrl("http://p/2.jpg");
        a.setCheckState(1);
        a.setAlarmStartTime("2016-12-16 11:00:00");
        a.setAlarmIsEncyption(true);
        a.setAlarmIsCloud(true);
        a.setAlarmId("a2");
        a.setAlarmName("门口");
        a.setCheckSum("cs");
        Parcel parcel = Parcel.obtain();
        a.writeToParcel(parcel, 0);
        // The read must restart at position 0; after writing, the position sits at the end of the
        // data.
        parcel.setDataPosition(0);
        EZAlarmInfo b = EZAlarmInfo.CREATOR.createFromParcel(parcel);
        assertEquals("3|10004|http://p/2.jpg|1|2016-12-16 11:00:00|true", b.getChannelNo() + "|" + b.getAlarmType()
                + "|" + b.getAlarmPicUrl() + "|" + b.getCheckState() + "|" + b.getAlarmStartTime() + "|"
                + b.getAlarmEncryption());
        assertEquals("true|a2|门口|cs", b.getAlarmCloud() + "|" + b.getAlarmId() + "|" + b.getAlarmName() + "|"
                + b.getCheckSum());
    }

    @Test
    public void conversions() {
        AlarmInfo alarm = new AlarmInfo();
        alarm.setAlarmId("a9");
        alarm.setAlarmCloud(true);
        alarm.setAlarmStart("2016-12-16 09:00:00");
        alarm.setCheckSum("cs");
        EZAlarmInfo ezAlarm = new EZAlarmInfo();
        // The alarmStart field lands in the alarm start time, along with id, cloud flag and
        // checksum.
        EZOpenSDKConvertUtil.convertAlarmInfo2EZAlarmInfo(ezAlarm, alarm);
        assertEquals("a9|true|2016-12-16 09:00:00|cs", ezAlarm.getAlarmId() + "|" + ezAlarm.getAlarmCloud() + "|"
                + ezAlarm.getAlarmStartTime() + "|" + ezAlarm.getCheckSum());

        CameraInfo cam = new CameraInfo();
        cam.setCameraId("C1");
        cam.setCameraNo(4);
        cam.setStatus(1);
        EZCameraInfo ezCam = new EZCameraInfo();
        EZOpenSDKConvertUtil.convertCameraInfo2EZCameraInfo(ezCam, cam);
        // cameraNo becomes the channel number and status becomes the online status.
        assertEquals("C1|4|1", ezCam.getCameraId() + "|" + ezCam.getChannelNo() + "|" + ezCam.getOnlineStatus());
        ezCam.setCameraName("教室");
        ezCam.setChannelNo(9);
        // The reverse copy is an instance method; cam keeps cameraNo 4 although ezCam's channel is
        // 9, so this direction does not carry the channel.
        new EZOpenSDKConvertUtil().convertEZCameraInfo2CameraInfo(cam, ezCam);
        assertEquals("教室|4", cam.getCameraName() + "|" + cam.getCameraNo());

        CameraInfoEx camEx = new CameraInfoEx();
        camEx.setOnline(true);
        camEx.setChannelNo(2);
        EZOpenSDKConvertUtil.convertCameraInfoEx2EZCameraInfo(ezCam, camEx);
        // online true is stored as status 1.
        assertEquals("2|1", ezCam.getChannelNo() + "|" + ezCam.getOnlineStatus());

        DeviceInfoEx dev = new DeviceInfoEx();
        dev.setBelongSerial("S1");
        dev.setSupportTalk(1);
        dev.setSupportPtz(2);
        dev.setSupportDefence(1);
        EZDeviceInfo ezDev = new EZDeviceInfo();
        EZOpenSDKConvertUtil.convertDeviceInfoEx2EZDeviceInfo(ezDev, dev);
        // belongSerial becomes the device serial; a support value of 1 reads as true and 2 as
        // false.
        assertEquals("S1|true|false|true", ezDev.getDeviceSerial() + "|" + ezDev.isSupportTalk() + "|"
                + ezDev.isSupportPTZ() + "|" + ezDev.isSupportDefence());

        ST_FINDFILE_V17 found = new ST_FINDFILE_V17();
        found.szFileName = "rec1";
        found.szStartTime = "20161216T103000Z";
        found.szStopTime = "2016-12-16";
        EZDeviceRecordFile devFile = new EZDeviceRecordFile();
        EZOpenSDKConvertUtil.convert_ST_FINDFILE_V17_to_EZDeviceFile(devFile, found);
        // The expected milliseconds are the compact start stamp read as UTC, because of its
        // trailing Z.
        assertEquals(1481884200000L, devFile.getStartTime().getTimeInMillis());
        // The dash-form stop string is not parsed, so the stop time stays null.
        assertNull(devFile.getStopTime());
        RemoteFileInfo remote = new RemoteFileInfo();
        EZOpenSDKConvertUtil.convertEZDeviceRecordFile2RemoteFileInfo(remote, devFile);
        assertEquals("rec1", remote.getFileName());
        // File name and start time carry over to the RemoteFileInfo.
        assertEquals(devFile.getStartTime(), remote.getStartTime());

        EZCloudRecordFile cloud = new EZCloudRecordFile();
        cloud.setFileId("f1");
        cloud.setFileSize(1234L);
        cloud.setLocked(true);
        cloud.setStopTime(Calendar.getInstance());
        CloudFileEx ex = new CloudFileEx();
        EZOpenSDKConvertUtil.convertEZCloudFile2CloudFileEx(ex, cloud);
        EZCloudRecordFile back = new EZCloudRecordFile();
        EZOpenSDKConvertUtil.convertCloudFileEx2EZCloudFile(back, ex);
        // The round trip through CloudFileEx keeps id, size, lock flag and stop time to the
        // millisecond.
        assertEquals("f1|1234|true|" + cloud.getStopTime().getTimeInMillis(), back.getFileId() + "|"
                + back.getFileSize() + "|" + back.getLocked() + "|" + back.getStopTime().getTimeInMillis());
    }

    @Test
    public void communicatorAndMediaControl() throws Exception {
        EZMediaCommunicatorImpl com = new EZMediaCommunicatorImpl();
        DeviceInfoEx dev = new DeviceInfoEx();
        dev.setDeviceID("K1");
        dev.setRealPlayType(4);
        DeviceManager.getInstance().addDeviceInfoEx(dev);
        CameraInfoEx cam = new CameraInfoEx();
        cam.setDeviceID("K1");
        com.setDeviceInfoEx(dev);
        com.setCameraInfoEx(cam);
        com.setCasIp("10.0.0.2");
        com.setCasPort(6500);
        // The stream server address comes from the CAS ip and port set above.
        assertEquals("10.0.0.2:6500", com.getStreamInfo(1, 2, false).serverIp + ":" + com.getStreamInfo(1, 2, false).serverPort);
        DeviceInfoEx other = new DeviceInfoEx();
        other.setDeviceID("K2");
        DeviceManager.getInstance().addDeviceInfoEx(other);
        // Lookup by id goes through DeviceManager and returns the registered object.
        assertEquals(other, com.getDeviceInfoExById("K2"));
        String token = com.getVtduToken(1);
        // The token for an id stays the same until clearVtduTokens, after which a fresh one is
        // issued.
        assertEquals(token, com.getVtduToken(1));
        com.clearVtduTokens();
        assertNotEquals(token, com.getVtduToken(1));

        EZMPParameter p = new EZMPParameter();
        p.mEZCommunicator = com;
        EZMediaControl live = new EZMediaControl(app(), p, app());
        live.startPlay();
        // The device's realPlayType 4 is reported as is, with type cas-upnp.
        assertEquals("4|cas-upnp", live.getRealPlayType() + "|" + live.getType());
        assertNull(live.getOSDTime());
        com.localInfo_setAdUrl(null);
        // Ad play refuses while no ad URL is set and starts once one is.
        assertFalse(live.startAdPlay());
        com.localInfo_setAdUrl("http://ad/1.mp4");
        assertTrue(live.startAdPlay());
        live.stopAllRealPlay();

        // The same parameter object is reused; only the play type changes, to playback.
        p.mPlayType = EZMPParameter.EZMP_PLAY_BACK;
        EZMediaControl back = new EZMediaControl(app(), p, app());
        Calendar begin = Calendar.getInstance();
        back.startEncryptRemotePlayBackTask(app(), "C1", begin, null, 0, 0, 0);
        back.pauseRemotePlayBackTask();
        // The three-argument assertEquals compares as doubles with a 1000 ms tolerance around the
        // requested start.
        assertEquals(begin.getTimeInMillis(), back.getOSDTime().getTimeInMillis(), 1000);
        back.resumeRemotePlayBackTask();
        assertTrue(back.getRemoteFileInfoList().isEmpty());
    }
}
