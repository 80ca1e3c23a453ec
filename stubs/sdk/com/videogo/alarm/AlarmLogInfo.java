/* Stand-in for the camera SDK's alarm log record: only a parameter type here, so it has no members. */
package com.videogo.alarm;

public class AlarmLogInfo {
}
