/* Stand-in for the camera SDK's data consumer of a demo (RTSP URL) play: the live consumer's holder, receiving no data. */
package com.videogo.demo;

import com.videogo.openapi.EZPlayDataConsumer;

public class EZDemoRealPlayDataConsumer extends EZPlayDataConsumer {
}
