/*
 * Stand-in for the camera SDK's device record: keeps the device's addresses, codes and support
 * flags; hands out stream info and relay tokens from its own values. It logs in to nothing: the
 * login id is a number of this process.
 */
package com.videogo.device;

import android.text.TextUtils;

import com.hik.CASClient.ST_STREAM_INFO;
import com.videogo.exception.BaseException;
import com.videogo.exception.CASClientSDKException;
import com.videogo.openapi.EzvizAPI;

import java.util.concurrent.atomic.AtomicLong;

public class DeviceInfoEx {
    private static final AtomicLong LOGIN_IDS = new AtomicLong();
    /** Error code of a device that has no operation code. */
    public static final int ERROR_NO_OPERATION_CODE = 380011;

    private long loginID = -1;
    private String deviceID;
    private String belongSerial;
    private String casIp;
    private int casPort;
    private String operationCode;
    private String encryptKey;
    private int encryptType;
    private String encryptPwd;
    private boolean supportV17;
    private String vtmIp;
    private String vtmDomain;
    private int vtmPort;
    private String ppvsAddr;
    private short ppvsPort;
    private String ttsIp;
    private int ttsPort;
    private String userName;
    private String password;
    private int realPlayType;
    private int playBackType;
    private int isEncrypt;
    private int modelType;
    private int netType;
    private int inLan;
    private int inUpnp;
    private int defencePlanEnable;
    private int privacyStatus;
    private int soundLocalizationStatus;
    private int supportDefence;
    private int supportTalk;
    private int supportUpgrade;
    private int supportSsl;
    private int supportPtz;
    private int supportPtzPrivacy;
    private int supportPtzTopBottomMirror;
    private int supportPtzLeftRightMirror;
    private int supportPtzCenterMirror;
    private int supportPtzFigureCruise;
    private int supportPtzCommonCruise;
    private int supportPtzZoom;
    private int supportPtz45Degree;
    private int supportPtzLeftRight;
    private int supportPtzTopBottom;

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getBelongSerial() {
        return belongSerial;
    }

    public void setBelongSerial(String belongSerial) {
        this.belongSerial = belongSerial;
    }

    public String getCasIp() {
        return casIp;
    }

    public void setCasIp(String casIp) {
        this.casIp = casIp;
    }

    public int getCasPort() {
        return casPort;
    }

    public void setCasPort(int casPort) {
        this.casPort = casPort;
    }

    public String getOperationCode() {
        return operationCode;
    }

    public void setOperationCode(String operationCode) {
        this.operationCode = operationCode;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }

    public String getEncryptPwd() {
        return encryptPwd;
    }

    public boolean isSupportV17() {
        return supportV17;
    }

    public String getVtmIp() {
        return vtmIp;
    }

    public void setVtmIp(String vtmIp) {
        this.vtmIp = vtmIp;
    }

    public void setVtmDomain(String vtmDomain) {
        this.vtmDomain = vtmDomain;
    }

    public int getVtmPort() {
        return vtmPort;
    }

    public void setVtmPort(int vtmPort) {
        this.vtmPort = vtmPort;
    }

    public String getPpvsAddr() {
        return ppvsAddr;
    }

    public void setPpvsAddr(String ppvsAddr) {
        this.ppvsAddr = ppvsAddr;
    }

    public short getPpvsPort() {
        return ppvsPort;
    }

    public void setPpvsPort(short ppvsPort) {
        this.ppvsPort = ppvsPort;
    }

    public String getTtsIp() {
        return ttsIp;
    }

    public void setTtsIp(String ttsIp) {
        this.ttsIp = ttsIp;
    }

    public int getTtsPort() {
        return ttsPort;
    }

    public void setTtsPort(int ttsPort) {
        this.ttsPort = ttsPort;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getRealPlayType() {
        return realPlayType;
    }

    public void setRealPlayType(int realPlayType) {
        this.realPlayType = realPlayType;
    }

    public int getPlayBackType() {
        return playBackType;
    }

    public int getIsEncrypt() {
        return isEncrypt;
    }

    public void setIsEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public int getModelType() {
        return modelType;
    }

    public int getNetType() {
        return netType;
    }

    public int getInLan() {
        return inLan;
    }

    public void setInLan(int inLan) {
        this.inLan = inLan;
    }

    public int getInUpnp() {
        return inUpnp;
    }

    public void setInUpnp(int inUpnp) {
        this.inUpnp = inUpnp;
    }

    public int getDefencePlanEnable() {
        return defencePlanEnable;
    }

    public int getPrivacyStatus() {
        return privacyStatus;
    }

    public void setPrivacyStatus(int privacyStatus) {
        this.privacyStatus = privacyStatus;
    }

    public int getSoundLocalizationStatus() {
        return soundLocalizationStatus;
    }

    public void setSoundLocalizationStatus(int soundLocalizationStatus) {
        this.soundLocalizationStatus = soundLocalizationStatus;
    }

    public int getSupportDefence() {
        return supportDefence;
    }

    public void setSupportDefence(int supportDefence) {
        this.supportDefence = supportDefence;
    }

    public int getSupportTalk() {
        return supportTalk;
    }

    public void setSupportTalk(int supportTalk) {
        this.supportTalk = supportTalk;
    }

    public int getSupportUpgrade() {
        return supportUpgrade;
    }

    public void setSupportUpgrade(int supportUpgrade) {
        this.supportUpgrade = supportUpgrade;
    }

    public int getSupportSsl() {
        return supportSsl;
    }

    public int getSupportPtz() {
        return supportPtz;
    }

    public void setSupportPtz(int supportPtz) {
        this.supportPtz = supportPtz;
    }

    public int getSupportPtzPrivacy() {
        return supportPtzPrivacy;
    }

    public int getSupportPtzTopBottomMirror() {
        return supportPtzTopBottomMirror;
    }

    public int getSupportPtzLeftRightMirror() {
        return supportPtzLeftRightMirror;
    }

    public int getSupportPtzCenterMirror() {
        return supportPtzCenterMirror;
    }

    public int getSupportPtzFigureCruise() {
        return supportPtzFigureCruise;
    }

    public int getSupportPtzCommonCruise() {
        return supportPtzCommonCruise;
    }

    public int getSupportPtzZoom() {
        return supportPtzZoom;
    }

    public int getSupportPtz45Degree() {
        return supportPtz45Degree;
    }

    public int getSupportPtzLeftRight() {
        return supportPtzLeftRight;
    }

    public int getSupportPtzTopBottom() {
        return supportPtzTopBottom;
    }

    /** The device's operation code; declared to throw as the CAS client does when it has none to give. */
    public String getDevOperationCode() throws CASClientSDKException {
        if (TextUtils.isEmpty(operationCode)) {
            throw new CASClientSDKException("no operation code", ERROR_NO_OPERATION_CODE, 0);
        }
        return operationCode;
    }

    /** What a CAS stream of this device is opened with. */
    public ST_STREAM_INFO getStreamInfo(int chanNo, int streamType, boolean UPNP) {
        ST_STREAM_INFO info = new ST_STREAM_INFO();
        info.deviceId = deviceID;
        info.channelNo = chanNo;
        info.streamType = streamType;
        info.upnp = UPNP;
        info.serverIp = casIp;
        info.serverPort = casPort;
        info.operationCode = operationCode;
        info.encryptKey = encryptKey;
        return info;
    }

    /** The relay token of a channel, as EzvizAPI keeps it (a new one after clearVtduTokens). */
    public String getVtduToken(int channelNo) throws BaseException {
        return EzvizAPI.getInstance().getVtduToken(deviceID, channelNo);
    }

    /** Logs in once and keeps the id until logout; a single-device login is the same here. */
    public synchronized long getLoginID(boolean isSingleDevLogin) throws BaseException {
        if (loginID < 0) {
            loginID = LOGIN_IDS.incrementAndGet();
        }
        return loginID;
    }

    public synchronized void logout() {
        loginID = -1;
    }
}
