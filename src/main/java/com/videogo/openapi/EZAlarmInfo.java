/*
 * Holds the fields of one alarm message and moves them between Android components as a Parcelable.
 * writeToParcel and the CREATOR's readAlarmInfo must keep the same field order and types: channel,
 * type, picture URL, check state and start time, then the two flags as bytes, then id, name and
 * checksum. The no-argument constructor sets zero, empty or false defaults for most fields, but
 * id, name and checksum stay null until set.
 */
package com.videogo.openapi;

import android.os.Parcel;
import android.os.Parcelable;

import com.videogo.alarm.AlarmLogInfo;

/**
 * 报警消息的公共类
 *
 */
public class EZAlarmInfo implements Parcelable {
    private int channelNo;
    private int alarmType;
    private String alarmPicUrl;
    private int checkState;
    private String alarmStartTime;
    private boolean alarmCloud;
    private boolean alarmEncryption;
    private String alarmId;
    private String alarmName;
    private String checkSum;

    public EZAlarmInfo() {
        channelNo = 0;
        alarmType = 0;
        alarmPicUrl = "";
        // The only default that is not zero, empty or false; any object read from a parcel
        // overwrites it with the written value.
        checkState = -1;
        alarmStartTime = "";
        alarmCloud = false;
        alarmEncryption = false;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String id) {
        alarmId = id;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String name) {
        alarmName = name;
    }

    public void setAlarmIsEncyption(boolean bEnable) {
        alarmEncryption = bEnable;
    }

    public boolean getAlarmEncryption() {
        return alarmEncryption;
    }

    public void setChannelNo(int iChannelNo) {
        channelNo = iChannelNo;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setAlarmType(int iAlarmType) {
        alarmType = iAlarmType;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmStartTime(String strSTime) {
        alarmStartTime = strSTime;
    }

    public String getAlarmStartTime() {
        return alarmStartTime;
    }

    public void setAlarmPicUrl(String strPicUrl) {
        alarmPicUrl = strPicUrl;
    }

    public String getAlarmPicUrl() {
        return alarmPicUrl;
    }

    public void setCheckState(int iState) {
        checkState = iState;
    }

    public int getCheckState() {
        return checkState;
    }

    public void setAlarmIsCloud(boolean bEnable) {
        alarmCloud = bEnable;
    }

    public boolean getAlarmCloud() {
        return alarmCloud;
    }

    public String getCheckSum() {
        return checkSum;
    }

    public void setCheckSum(String checkSum) {
        this.checkSum = checkSum;
    }

    public void copy(AlarmLogInfo alarmLogInfo) {
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only ints, bytes and strings, with no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Reordering or adding a write here without the same change in readAlarmInfo shifts every
        // later field, so values land in the wrong setters or the read runs past the data.
        dest.writeInt(channelNo);
        dest.writeInt(alarmType);
        dest.writeString(alarmPicUrl);
        dest.writeInt(checkState);
        dest.writeString(alarmStartTime);
        // Each boolean is written as byte 1 or 0. The reader treats only 1 as true.
        dest.writeByte((byte) (alarmEncryption ? 1 : 0));
        dest.writeByte((byte) (alarmCloud ? 1 : 0));
        // These three strings may be null; Parcel.writeString accepts null and readString returns
        // it, so null survives the round trip.
        dest.writeString(alarmId);
        dest.writeString(alarmName);
        dest.writeString(checkSum);
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparceling, so the name
     * must not change.
     */
    public static final Parcelable.Creator<EZAlarmInfo> CREATOR = new Creator<EZAlarmInfo>() {

        @Override
        public EZAlarmInfo createFromParcel(Parcel in) {
            return readAlarmInfo(in);
        }

        @Override
        public EZAlarmInfo[] newArray(int size) {
            return newAlarmInfoArray(size);
        }

        public EZAlarmInfo readAlarmInfo(Parcel in) {
            EZAlarmInfo alarmInfo = new EZAlarmInfo();
            alarmInfo.setChannelNo(in.readInt());
            alarmInfo.setAlarmType(in.readInt());
            alarmInfo.setAlarmPicUrl(in.readString());
            alarmInfo.setCheckState(in.readInt());
            alarmInfo.setAlarmStartTime(in.readString());
            // A flag written as true arrives as byte 1, so it reads back true; a flag written as
            // false arrives as 0.
            alarmInfo.setAlarmIsEncyption(in.readByte() == 1);
            alarmInfo.setAlarmIsCloud(in.readByte() == 1);
            alarmInfo.setAlarmId(in.readString());
            alarmInfo.setAlarmName(in.readString());
            alarmInfo.setCheckSum(in.readString());
            return alarmInfo;
        };

        public EZAlarmInfo[] newAlarmInfoArray(int size) {
            return new EZAlarmInfo[size];
        };
    };
}
