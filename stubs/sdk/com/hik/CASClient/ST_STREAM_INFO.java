/* Stand-in for the CAS client's stream-info struct: the values a CAS stream or talk is opened with. */
package com.hik.CASClient;

public class ST_STREAM_INFO {
    public String deviceId;
    public int channelNo;
    public int streamType;
    public boolean upnp;
    public String serverIp;
    public int serverPort;
    public String operationCode;
    public String encryptKey;
}
