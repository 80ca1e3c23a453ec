/* Stand-in for the camera SDK's RTSP client error: a checked exception carrying its error code and retry count. */
package com.videogo.exception;

public class RtspClientException extends Exception {
    private final int errorCode;
    private final int retryCount;

    public RtspClientException(String msg, int errorCode, int retryCount) {
        super(msg);
        this.errorCode = errorCode;
        this.retryCount = retryCount;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
