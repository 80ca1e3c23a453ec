/* Stand-in for the camera SDK's device list: keeps DeviceInfoEx by device id; an unknown id throws InnerException. */
package com.videogo.device;

import com.videogo.exception.InnerException;

import java.util.HashMap;
import java.util.Map;

public class DeviceManager {
    /** Error code of an id that the list does not hold. */
    public static final int ERROR_NO_DEVICE = 400001;

    private static final DeviceManager INSTANCE = new DeviceManager();

    private final Map<String, DeviceInfoEx> devices = new HashMap<String, DeviceInfoEx>();

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addDeviceInfoEx(DeviceInfoEx device) {
        devices.put(device.getDeviceID(), device);
    }

    public synchronized DeviceInfoEx getDeviceInfoExById(String deviceId) throws InnerException {
        DeviceInfoEx device = devices.get(deviceId);
        if (device == null) {
            throw new InnerException("no device " + deviceId, ERROR_NO_DEVICE, 0);
        }
        return device;
    }
}
