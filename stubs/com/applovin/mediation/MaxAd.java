// Stand-in for AppLovin MAX (before 10.3): a loaded ad.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();
}
