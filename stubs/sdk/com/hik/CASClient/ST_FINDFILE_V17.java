/*
 * Stand-in for the CAS client's record-search result struct: one recording found on a device.
 * The times are 16-character strings, see com.videogo.util.Utils.convert16Calender.
 */
package com.hik.CASClient;

public class ST_FINDFILE_V17 {
    public String szFileName;
    public int iFileSize;
    public int iFileType;
    public String szStartTime;
    public String szStopTime;
}
