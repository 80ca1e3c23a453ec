/* Stand-in for the camera SDK's internal error (e.g. an unknown device): a checked exception carrying its error code and retry count. */
package com.videogo.exception;

public class InnerException extends BaseException {
    public InnerException(String msg, int errorCode, int retryCount) {
        super(msg, errorCode, retryCount);
    }
}
