/*
 * Stand-in for the camera SDK's account API: keeps the relay (VTDU) tokens it has handed out per
 * device channel until clearVtduTokens, and the video level set for each camera. It calls no server.
 */
package com.videogo.openapi;

import android.text.TextUtils;

import com.videogo.device.DeviceManager;
import com.videogo.exception.BaseException;
import com.videogo.util.LocalInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EzvizAPI {
    private static final EzvizAPI INSTANCE = new EzvizAPI();

    private final Map<String, String> vtduTokens = new HashMap<String, String>();
    private final Map<String, Integer> videoLevels = new HashMap<String, Integer>();

    public static EzvizAPI getInstance() {
        return INSTANCE;
    }

    /** The token of a device channel: the kept one, or a new one kept from now on; none without a device. */
    public synchronized String getVtduToken(String deviceId, int channelNo) throws BaseException {
        if (TextUtils.isEmpty(deviceId)) {
            throw new BaseException("no device", DeviceManager.ERROR_NO_DEVICE, 0);
        }
        String key = deviceId + ":" + channelNo;
        String token = vtduTokens.get(key);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            vtduTokens.put(key, token);
        }
        return token;
    }

    public synchronized void clearVtduTokens() {
        vtduTokens.clear();
    }

    /** The feature code is this install's hardware code; it checks out when there is one. */
    public boolean checkFeatureCode() throws BaseException {
        return !TextUtils.isEmpty(LocalInfo.getInstance().getHardwareCode());
    }

    public synchronized boolean setDeviceVideoLevel(String cameraId, String serialNo, int channelNo, int resolution)
            throws BaseException {
        videoLevels.put(cameraId, resolution);
        return true;
    }

    /** The level last set for a camera, or -1. */
    public synchronized int getDeviceVideoLevel(String cameraId) {
        Integer level = videoLevels.get(cameraId);
        return level == null ? -1 : level;
    }
}
