/* Stand-in for the camera SDK's talk (TTS) client error: a checked exception carrying its error code and retry count. */
package com.videogo.exception;

public class TTSClientSDKException extends BaseException {
    public TTSClientSDKException(String msg, int errorCode, int retryCount) {
        super(msg, errorCode, retryCount);
    }
}
