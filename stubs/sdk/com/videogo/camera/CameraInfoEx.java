/* Stand-in for the camera SDK's camera record: keeps and returns the camera's ids, levels and permissions. */
package com.videogo.camera;

public class CameraInfoEx {
    private String cameraID;
    private String cameraName;
    private String deviceID;
    private int channelNo;
    private boolean online;
    private int isShared;
    private int streamType;
    private int forceStreamType;
    private int videoLevel;
    private String capability;
    private String adUrl;
    private int realPlayPermission;
    private int remotePlayPermission;
    private int messagePermission;
    private int talkPermission;
    private int qualityPermission;
    private int capturePermission;
    private int recordPermission;
    private int sharePermission;
    private int ptzPermission;
    private int speechPermission;
    private int privacyPermission;

    public String getCameraID() {
        return cameraID;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public int getIsShared() {
        return isShared;
    }

    public void setIsShared(int isShared) {
        this.isShared = isShared;
    }

    public int getStreamType() {
        return streamType;
    }

    public int getForceStreamType() {
        return forceStreamType;
    }

    public void setForceStreamType(int forceStreamType) {
        this.forceStreamType = forceStreamType;
    }

    public int getVideoLevel() {
        return videoLevel;
    }

    public void setVideoLevel(int videoLevel) {
        this.videoLevel = videoLevel;
    }

    public String getCapability() {
        return capability;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public int getRealPlayPermission() {
        return realPlayPermission;
    }

    public int getRemotePlayPermission() {
        return remotePlayPermission;
    }

    public int getMessagePermission() {
        return messagePermission;
    }

    public int getTalkPermission() {
        return talkPermission;
    }

    public int getQualityPermission() {
        return qualityPermission;
    }

    public int getCapturePermission() {
        return capturePermission;
    }

    public int getRecordPermission() {
        return recordPermission;
    }

    public int getSharePermission() {
        return sharePermission;
    }

    public int getPtzPermission() {
        return ptzPermission;
    }

    public int getSpeechPermission() {
        return speechPermission;
    }

    public int getPrivacyPermission() {
        return privacyPermission;
    }

    /** isShared 0 is the owner's own camera; any other value is a camera shared with or by others. */
    public boolean isSharedCamera() {
        return isShared != 0;
    }
}
