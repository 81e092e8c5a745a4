// Stand-in for MoPub: its full-screen ad activity, a plain activity here.
package com.mopub.mobileads;

import android.app.Activity;

/**
 * Empty here, while MoPub's activity shows the ad.
 */
public class MoPubActivity extends Activity {
}
