/* Stand-in for the camera SDK's player error: a checked exception carrying its error code and retry count. */
package com.videogo.exception;

public class PlaySDKException extends BaseException {
    public PlaySDKException(String msg, int errorCode, int retryCount) {
        super(msg, errorCode, retryCount);
    }
}
