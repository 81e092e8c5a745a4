// Stand-in for MoPub: the rewarded-video class the SDK checks for.
package com.mopub.mobileads;

public class MoPubRewardedVideo {
}
