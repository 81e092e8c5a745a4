// Stand-in for MoPub: its MRAID ad activity, a plain activity here.
package com.mopub.mobileads;

import android.app.Activity;

public class MraidActivity extends Activity {
}
