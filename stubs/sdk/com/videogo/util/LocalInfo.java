/*
 * Stand-in for the camera SDK's local settings: keeps the access token, the ad URL and this
 * install's hardware code (a UUID made on first use and kept for the process).
 */
package com.videogo.util;

import java.util.UUID;

public class LocalInfo {
    private static final LocalInfo INSTANCE = new LocalInfo();

    private String accessToken;
    private String adUrl;
    private String hardwareCode;

    public static LocalInfo getInstance() {
        return INSTANCE;
    }

    public synchronized String getAccessToken() {
        return accessToken;
    }

    public synchronized String getAdUrl() {
        return adUrl;
    }

    public synchronized void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public synchronized String getHardwareCode() {
        if (hardwareCode == null) {
            hardwareCode = UUID.randomUUID().toString().replace("-", "");
        }
        return hardwareCode;
    }
}
