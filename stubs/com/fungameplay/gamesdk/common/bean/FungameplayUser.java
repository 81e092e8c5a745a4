// Stand-in for the maker's game SDK user bean.
package com.fungameplay.gamesdk.common.bean;

public class FungameplayUser {
    private final String openId;

    public FungameplayUser(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
