// Stand-in for the Adjust SDK's LogLevel (an ad service): INFO logs, SUPPRESS is silent.
package com.adjust.sdk;

public enum LogLevel {
    INFO,
    SUPPRESS
}
