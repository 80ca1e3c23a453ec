/* Stand-in for the camera SDK's player class: only its record-data callback type is used here. */
package com.videogo.openapi;

public class EZPlayer {
    /** Only a parameter type (the caller passes none on), so it declares no method. */
    public interface EZPlayerRecordDataCallback {
    }
}
