// Stand-in for MoPub: log levels.
package com.mopub.common.logging;

public class MoPubLog {
    public enum LogLevel {DEBUG, NONE}
}
