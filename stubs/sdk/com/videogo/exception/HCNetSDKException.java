/* Stand-in for the camera SDK's device network SDK error: a checked exception carrying its error code and retry count. */
package com.videogo.exception;

public class HCNetSDKException extends BaseException {
    public HCNetSDKException(String msg, int errorCode, int retryCount) {
        super(msg, errorCode, retryCount);
    }
}
