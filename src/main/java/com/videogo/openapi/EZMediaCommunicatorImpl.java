/*
 * Implements EZMediaCommunicator by forwarding almost every call to one of three sources: a
 * DeviceInfoEx for connection, stream, encryption, login and capability data, a CameraInfoEx for
 * permissions, stream type and channel, and the LocalInfo, EzvizAPI and DeviceManager singletons
 * for token, hardware code and server calls. Both holder objects start null, so setDeviceInfoEx
 * and setCameraInfoEx must run before any method that reads them, or that method throws
 * NullPointerException. The password dialog resource ids and the watermark resource id are kept
 * here as plain ints.
 */
package com.videogo.openapi;

import com.hik.CASClient.ST_STREAM_INFO;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.exception.BaseException;
import com.videogo.exception.InnerException;
import com.videogo.util.LocalInfo;

public class EZMediaCommunicatorImpl implements EZMediaCommunicator {
    /**
     * Stays null until setDeviceInfoEx; each device getter and setter below dereferences it
     * directly.
     */
    private DeviceInfoEx mDeviceInfoEx = null;
    private CameraInfoEx mCameraInfoEx = null;
    /**
     * Int fields start at 0, so this id and the three dialog ids below all read 0 until their
     * setters run.
     */
    private int playerRecordWatermarkResId = 0;
    private int pwdDlgTitleId;
    private int pwdDlgRes1Id;
    private int pwdDlgRes2Id;

    @Override
    public DeviceInfoEx getDeviceInfoEx() {
        return mDeviceInfoEx;
    }

    @Override
    public void setDeviceInfoEx(DeviceInfoEx deviceInfoEx) {
        // Stores the reference itself, so later setters such as setCasIp or setPassword change the
        // same object the caller passed in.
        this.mDeviceInfoEx = deviceInfoEx;
    }

    @Override
    public CameraInfoEx getCameraInfoEx() {
        return mCameraInfoEx;
    }

    @Override
    public void setCameraInfoEx(CameraInfoEx mCameraInfoEx) {
        this.mCameraInfoEx = mCameraInfoEx;
    }

    @Override
    public String getCasIp() {
        // Throws NullPointerException if no device has been set; the same holds for every device
        // method through getInLan.
        return mDeviceInfoEx.getCasIp();
    }

    @Override
    public int getCasPort() {
        return mDeviceInfoEx.getCasPort();
    }

    @Override
    public String getOperationCode() {
        return mDeviceInfoEx.getOperationCode();
    }

    @Override
    public String getEncryptKey() {
        return mDeviceInfoEx.getEncryptKey();
    }

    @Override
    public String getDeviceID() {
        return mDeviceInfoEx.getDeviceID();
    }

    /**
     * Writes through to the device object rather than keeping a local copy, so getOperationCode
     * then returns the new value.
     */
    @Override
    public void setOperationCode(String operationCode) {
        mDeviceInfoEx.setOperationCode(operationCode);
    }

    @Override
    public void setEncryptKey(String encryptKey) {
        mDeviceInfoEx.setEncryptKey(encryptKey);
    }

    @Override
    public void setEncryptType(int encryptType) {
        mDeviceInfoEx.setEncryptType(encryptType);
    }

    @Override
    public String getEncryptPwd() {
        return mDeviceInfoEx.getEncryptPwd();
    }

    /**
     * Passes channel, stream type and the UPNP flag through unchanged; the stream info comes
     * wholly from the device object.
     */
    @Override
    public ST_STREAM_INFO getStreamInfo(int chanNo, int streamType, boolean UPNP) {
        return mDeviceInfoEx.getStreamInfo(chanNo, streamType, UPNP);
    }

    @Override
    public boolean isSupportV17() {
        return mDeviceInfoEx.isSupportV17();
    }

    /**
     * Any BaseException from the device object reaches the caller as is.
     */
    @Override
    public String getVtduToken(int channelNo) throws BaseException {
        return mDeviceInfoEx.getVtduToken(channelNo);
    }

    @Override
    public String getVtmIp() {
        return mDeviceInfoEx.getVtmIp();
    }

    @Override
    public void setVtmIp(final String vtmIp) {
        mDeviceInfoEx.setVtmIp(vtmIp);
    }

    @Override
    public void setVtmDomain(String vtmDomain) {
        mDeviceInfoEx.setVtmDomain(vtmDomain);
    }

    @Override
    public int getVtmPort() {
        return mDeviceInfoEx.getVtmPort();
    }

    @Override
    public void setVtmPort(int vtmPort) {
        mDeviceInfoEx.setVtmPort(vtmPort);
    }

    @Override
    public void setCasIp(String casIp) {
        mDeviceInfoEx.setCasIp(casIp);
    }

    @Override
    public void setCasPort(int casPort) {
        mDeviceInfoEx.setCasPort(casPort);
    }

    @Override
    public void setPpvsAddr(String ppvsAddr) {
        mDeviceInfoEx.setPpvsAddr(ppvsAddr);
    }

    @Override
    public String getPpvsAddr() {
        return mDeviceInfoEx.getPpvsAddr();
    }

    @Override
    public void setPpvsPort(short ppvsPort) {
        mDeviceInfoEx.setPpvsPort(ppvsPort);
    }

    @Override
    public short getPpvsPort() {
        return mDeviceInfoEx.getPpvsPort();
    }

    @Override
    public String getUserName() {
        return mDeviceInfoEx.getUserName();
    }
    
    @Override
    public void setUserName(String userName) {
        mDeviceInfoEx.setUserName(userName);
    }

    @Override
    public String getPassword() {
        return mDeviceInfoEx.getPassword();
    }
    
    @Override
    public void setPassword(String password) {
        mDeviceInfoEx.setPassword(password);
    }

    @Override
    public void setRealPlayType(int realPlayType) {
        mDeviceInfoEx.setRealPlayType(realPlayType);
    }

    @Override
    public int getPlayBackType() {
        return mDeviceInfoEx.getPlayBackType();
    }

    @Override
    public int getIsEncrypt() {
        return mDeviceInfoEx.getIsEncrypt();
    }

    @Override
    public int getModelType() {
        return mDeviceInfoEx.getModelType();
    }

    @Override
    public int getSupportTalk() {
        return mDeviceInfoEx.getSupportTalk();
    }

    @Override
    public int getSupportPtzPrivacy() {
        return mDeviceInfoEx.getSupportPtzPrivacy();
    }

    @Override
    public int getSupportPtzTopBottomMirror() {
        return mDeviceInfoEx.getSupportPtzTopBottomMirror();
    }

    @Override
    public int getSupportPtzLeftRightMirror() {
        return mDeviceInfoEx.getSupportPtzLeftRightMirror();
    }

    @Override
    public int getSupportPtzCenterMirror() {
        return mDeviceInfoEx.getSupportPtzCenterMirror();
    }

    @Override
    public int getSupportPtzFigureCruise() {
        return mDeviceInfoEx.getSupportPtzFigureCruise();
    }

    @Override
    public int getSupportPtzCommonCruise() {
        return mDeviceInfoEx.getSupportPtzCommonCruise();
    }

    @Override
    public int getSupportPtzZoom() {
        return mDeviceInfoEx.getSupportPtzZoom();
    }

    @Override
    public int getSupportPtz45Degree() {
        return mDeviceInfoEx.getSupportPtz45Degree();
    }

    @Override
    public int getSupportPtzLeftRight() {
        return mDeviceInfoEx.getSupportPtzLeftRight();
    }

    @Override
    public int getSupportPtzTopBottom() {
        return mDeviceInfoEx.getSupportPtzTopBottom();
    }

    @Override
    public int getSupportSsl() {
        return mDeviceInfoEx.getSupportSsl();
    }

    @Override
    public int getPrivacyStatus() {
        return mDeviceInfoEx.getPrivacyStatus();
    }

    @Override
    public void setPrivacyStatus(int privacyStatus) {
        mDeviceInfoEx.setPrivacyStatus(privacyStatus);
    }

    @Override
    public int getSoundLocalizationStatus() {
        return mDeviceInfoEx.getSoundLocalizationStatus();
    }

    @Override
    public void setSoundLocalizationStatus(int soundLocalizationStatus) {
        mDeviceInfoEx.setSoundLocalizationStatus(soundLocalizationStatus);
    }

    @Override
    public int getNetType() {
        return mDeviceInfoEx.getNetType();
    }

    @Override
    public int getRealPlayType() {
        return mDeviceInfoEx.getRealPlayType();
    }

    @Override
    public int getInUpnp() {
        return mDeviceInfoEx.getInUpnp();
    }

    /**
     * The login id and any BaseException both come straight from the device object; logout below
     * likewise acts on that same object.
     */
    @Override
    public long getLoginID(boolean isSingleDevLogin) throws BaseException {
        return mDeviceInfoEx.getLoginID(isSingleDevLogin);
    }

    @Override
    public void logout() {
        mDeviceInfoEx.logout();
    }

    @Override
    public int getInLan() {
        return mDeviceInfoEx.getInLan();
    }

    /**
     * Reads the camera's ad URL, which is separate from localInfo_getAdUrl, whose value comes from
     * the LocalInfo singleton.
     */
    @Override
    public String getAdUrl() {
        return mCameraInfoEx.getAdUrl();
    }

    /**
     * Returns the device id stored on the camera, which may be read even when no DeviceInfoEx is
     * set; getDeviceID reads the device object instead.
     */
    @Override
    public String cameroInfo_getDeviceID() {
        return mCameraInfoEx.getDeviceID();
    }

    @Override
    public int getVideoLevel() {
        return mCameraInfoEx.getVideoLevel();
    }

    @Override
    public String getCapability() {
        return mCameraInfoEx.getCapability();
    }

    @Override
    public int getRealPlayPermission() {
        return mCameraInfoEx.getRealPlayPermission();
    }

    @Override
    public int getRemotePlayPermission() {
        return mCameraInfoEx.getRemotePlayPermission();
    }

    @Override
    public int getMessagePermission() {
        return mCameraInfoEx.getMessagePermission();
    }

    @Override
    public int getTalkPermission() {
        return mCameraInfoEx.getTalkPermission();
    }

    @Override
    public int getQualityPermission() {
        return mCameraInfoEx.getQualityPermission();
    }

    @Override
    public int getCapturePermission() {
        return mCameraInfoEx.getCapturePermission();
    }

    @Override
    public int getRecordPermission() {
        return mCameraInfoEx.getRecordPermission();
    }

    @Override
    public int getSharePermission() {
        return mCameraInfoEx.getSharePermission();
    }

    @Override
    public int getPtzPermission() {
        return mCameraInfoEx.getPtzPermission();
    }

    @Override
    public int getSpeechPermission() {
        return mCameraInfoEx.getSpeechPermission();
    }

    @Override
    public int getPrivacyPermission() {
        return mCameraInfoEx.getPrivacyPermission();
    }

    @Override
    public int getStreamType() {
        return mCameraInfoEx.getStreamType();
    }

    @Override
    public int getForceStreamType() {
        return mCameraInfoEx.getForceStreamType();
    }

    /**
     * Channel number comes from the camera object, so setCameraInfoEx must have run first.
     */
    @Override
    public int getChannelNo() {
        return mCameraInfoEx.getChannelNo();
    }

    @Override
    public boolean isSharedCamera() {
        return mCameraInfoEx.isSharedCamera();
    }

    @Override
    public String getCameraID() {
        return mCameraInfoEx.getCameraID();
    }

    /**
     * Uses the process-wide LocalInfo instance, so this and the three methods after it work even
     * before any device or camera is set.
     */
    @Override
    public String getAccessToken() {
        return LocalInfo.getInstance().getAccessToken();
    }

    @Override
    public String localInfo_getAdUrl() {
        return LocalInfo.getInstance().getAdUrl();
    }

    @Override
    public void localInfo_setAdUrl(String adUrl) {
        LocalInfo.getInstance().setAdUrl(adUrl);
    }

    @Override
    public String getHardwareCode() {
        return LocalInfo.getInstance().getHardwareCode();
    }

    @Override
    public void clearVtduTokens() {
        // Acts on the EzvizAPI singleton, so the clear is not limited to this communicator's
        // device.
        EzvizAPI.getInstance().clearVtduTokens();
    }

    @Override
    public boolean checkFeatureCode() throws BaseException {
        return EzvizAPI.getInstance().checkFeatureCode();
    }

    @Override
    public boolean setDeviceVideoLevel(String cameraId, String serialNo, int channelNo,
            int resolution) throws BaseException {
        // Forwards camera id, serial number, channel and resolution in the same order to EzvizAPI
        // and returns its result.
        return EzvizAPI.getInstance().setDeviceVideoLevel(cameraId,serialNo,channelNo,resolution);
    }

    @Override
    public DeviceInfoEx getDeviceInfoExById(String deviceId) throws InnerException {
        // Looks the device up in DeviceManager and returns it without storing it in mDeviceInfoEx.
        return DeviceManager.getInstance().getDeviceInfoExById(deviceId);
    }

    /**
     * The three dialog ids are only stored and returned here; nothing in this class reads them.
     */
    @Override
    public int getPwdDlgTitleId() {
      return pwdDlgTitleId;
    }
		
    @Override
    public void setPwdDlgTitleId(int mpPwdDlgTitleId) {
      pwdDlgTitleId = mpPwdDlgTitleId;
    }
        
    @Override
    public int getPwdDlgRes1Id() {
      return pwdDlgRes1Id;
    }

    @Override
    public void setPwdDlgRes1Id(int mpPwdDlgRes1Id) {
      pwdDlgRes1Id = mpPwdDlgRes1Id;
    }
        
    @Override
    public int getPwdDlgRes2Id() {
      return pwdDlgRes2Id;
    }
        
    @Override
    public void setPwdDlgRes2Id(int mpPwdDlgRes2Id) {
      pwdDlgRes2Id = mpPwdDlgRes2Id;
    }
    
    @Override
    public int getPlayerRecordWatermarkResId() {
          return playerRecordWatermarkResId;
    }
    
    @Override
    public void setPlayerRecordWatermarkResId(int mpRecordWatermarkr) {
          playerRecordWatermarkResId = mpRecordWatermarkr;
    }
}
