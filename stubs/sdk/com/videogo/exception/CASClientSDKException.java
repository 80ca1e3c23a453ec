/* Stand-in for the camera SDK's CAS client error: a checked exception carrying its error code and retry count. */
package com.videogo.exception;

public class CASClientSDKException extends BaseException {
    public CASClientSDKException(String msg, int errorCode, int retryCount) {
        super(msg, errorCode, retryCount);
    }
}
