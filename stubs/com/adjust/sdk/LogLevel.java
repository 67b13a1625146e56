// Stand-in for the Adjust SDK's LogLevel (Adjust's SDK is not reachable here): INFO logs, SUPPRESS is silent.
package com.adjust.sdk;

public enum LogLevel {
    INFO,
    SUPPRESS
}
