/* Stand-in for the camera SDK's timing record of a play or talk start: keeps when the play type was decided. */
package com.videogo.common;

public class PlayTimeInfo {
    private long typeTime;

    public void setTypeTime() {
        typeTime = System.currentTimeMillis();
    }
}
