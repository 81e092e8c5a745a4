// Stand-in for MoPub (before 5.16): error codes.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL, VIDEO_PLAYBACK_ERROR
}
