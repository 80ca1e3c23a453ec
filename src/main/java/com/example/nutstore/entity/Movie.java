/*
 * Plain mutable holder for three string fields, read and written through getters and setters that
 * perform no checks.
 */
package com.example.nutstore.entity;

public class Movie {

    /**
     * The fields are package-private, so same-package code may read or set them without the
     * accessors.
     */
    String cameraId;
    String channel_num;
    String cameraName;

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public String getChannel_num() {
        return channel_num;
    }

    public void setChannel_num(String channel_num) {
        this.channel_num = channel_num;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }
}
