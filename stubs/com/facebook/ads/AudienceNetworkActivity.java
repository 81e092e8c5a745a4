// Stand-in for Facebook Audience Network: its full-screen ad activity, a plain activity here.
package com.facebook.ads;

import android.app.Activity;

/**
 * Empty here, while Audience Network's activity shows the ad.
 */
public class AudienceNetworkActivity extends Activity {
}
