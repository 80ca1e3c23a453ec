/* Stand-in for the camera SDK's alarm record as the server answers it: keeps and returns its values. */
package com.videogo.openapi.bean.resp;

public class AlarmInfo {
    private String alarmId;
    private boolean alarmCloud;
    private boolean alarmEncryption;
    private String alarmName;
    private String alarmPicUrl;
    private String alarmStart;
    private int alarmType;
    private String checkSum;

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public boolean getAlarmCloud() {
        return alarmCloud;
    }

    public void setAlarmCloud(boolean alarmCloud) {
        this.alarmCloud = alarmCloud;
    }

    public boolean getAlarmEncryption() {
        return alarmEncryption;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public String getAlarmPicUrl() {
        return alarmPicUrl;
    }

    public void setAlarmPicUrl(String alarmPicUrl) {
        this.alarmPicUrl = alarmPicUrl;
    }

    public String getAlarmStart() {
        return alarmStart;
    }

    public void setAlarmStart(String alarmStart) {
        this.alarmStart = alarmStart;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public String getCheckSum() {
        return checkSum;
    }

    public void setCheckSum(String checkSum) {
        this.checkSum = checkSum;
    }
}
