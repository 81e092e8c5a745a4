// Stand-in for AppLovin MAX (before 10.3): a reward.
package com.applovin.mediation;

public interface MaxReward {
    int getAmount();
}
