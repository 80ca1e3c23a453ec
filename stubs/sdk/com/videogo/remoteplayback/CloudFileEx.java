/* Stand-in for the camera SDK's internal cloud file record (the playback engine's side of EZCloudRecordFile): keeps and returns the same values. */
package com.videogo.remoteplayback;

import com.videogo.openapi.bean.EZCloudRecordFile;

public class CloudFileEx extends EZCloudRecordFile {
}
