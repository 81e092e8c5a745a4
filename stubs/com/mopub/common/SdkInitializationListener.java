// Stand-in for MoPub.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
