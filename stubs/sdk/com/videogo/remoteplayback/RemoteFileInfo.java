/* Stand-in for the camera SDK's internal record of a file on the device (playback side of EZDeviceRecordFile): keeps and returns its values. */
package com.videogo.remoteplayback;

import java.util.Calendar;

public class RemoteFileInfo {
    private String fileName;
    private int fileSize;
    private int fileType;
    private Calendar startTime;
    private Calendar stopTime;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public Calendar getStartTime() {
        return startTime;
    }

    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    public Calendar getStopTime() {
        return stopTime;
    }

    public void setStopTime(Calendar stopTime) {
        this.stopTime = stopTime;
    }
}
