/* Stand-in for comScore's Android SDK (legacy 2.x API, not served here): when hits may be sent. */
package com.comscore.utils;

public enum TransmissionMode {
    DEFAULT, DISABLED
}
