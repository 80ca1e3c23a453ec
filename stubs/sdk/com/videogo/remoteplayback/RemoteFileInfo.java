/* Stand-in for the camera SDK's internal record of a file on the device (playback side of EZDeviceRecordFile): keeps and returns the same values. */
package com.videogo.remoteplayback;

import com.videogo.openapi.bean.EZDeviceRecordFile;

public class RemoteFileInfo extends EZDeviceRecordFile {
}
