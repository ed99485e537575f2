/* Stand-in for comScore's Android SDK (legacy 2.x API, not served here): the stream events StreamSense is told of. */
package com.comscore.streaming;

public enum StreamSenseEventType {
    BUFFER, PLAY, PAUSE, END, HEART_BEAT
}
