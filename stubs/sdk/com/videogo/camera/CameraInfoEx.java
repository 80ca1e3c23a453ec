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

    public void setCameraID(String cameraID) {
        this.cameraID = cameraID;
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

    public void setStreamType(int streamType) {
        this.streamType = streamType;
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

    public void setCapability(String capability) {
        this.capability = capability;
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

    public void setRealPlayPermission(int realPlayPermission) {
        this.realPlayPermission = realPlayPermission;
    }

    public int getRemotePlayPermission() {
        return remotePlayPermission;
    }

    public void setRemotePlayPermission(int remotePlayPermission) {
        this.remotePlayPermission = remotePlayPermission;
    }

    public int getMessagePermission() {
        return messagePermission;
    }

    public void setMessagePermission(int messagePermission) {
        this.messagePermission = messagePermission;
    }

    public int getTalkPermission() {
        return talkPermission;
    }

    public void setTalkPermission(int talkPermission) {
        this.talkPermission = talkPermission;
    }

    public int getQualityPermission() {
        return qualityPermission;
    }

    public void setQualityPermission(int qualityPermission) {
        this.qualityPermission = qualityPermission;
    }

    public int getCapturePermission() {
        return capturePermission;
    }

    public void setCapturePermission(int capturePermission) {
        this.capturePermission = capturePermission;
    }

    public int getRecordPermission() {
        return recordPermission;
    }

    public void setRecordPermission(int recordPermission) {
        this.recordPermission = recordPermission;
    }

    public int getSharePermission() {
        return sharePermission;
    }

    public void setSharePermission(int sharePermission) {
        this.sharePermission = sharePermission;
    }

    public int getPtzPermission() {
        return ptzPermission;
    }

    public void setPtzPermission(int ptzPermission) {
        this.ptzPermission = ptzPermission;
    }

    public int getSpeechPermission() {
        return speechPermission;
    }

    public void setSpeechPermission(int speechPermission) {
        this.speechPermission = speechPermission;
    }

    public int getPrivacyPermission() {
        return privacyPermission;
    }

    public void setPrivacyPermission(int privacyPermission) {
        this.privacyPermission = privacyPermission;
    }

    /** isShared 0 is the owner's own camera; any other value is a camera shared with or by others. */
    public boolean isSharedCamera() {
        return isShared != 0;
    }
}
