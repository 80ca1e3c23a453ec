/* Stand-in for the camera SDK's RTSP client error: a checked exception carrying its error code and retry count. */
package com.videogo.exception;

public class RtspClientException extends BaseException {
    public RtspClientException(String msg, int errorCode, int retryCount) {
        super(msg, errorCode, retryCount);
    }
}
