// Stand-in for the maker's game SDK sign-in (a sign-in service is not rebuilt): guest login keeps
// one guest id for the process.
package com.fungameplay.gamesdk;

import com.fungameplay.gamesdk.common.bean.FungameplayUser;

import java.util.UUID;

public class GameSdkApi {
    private static FungameplayUser guest;

    public static synchronized FungameplayUser guestLogin() {
        if (guest == null) {
            guest = new FungameplayUser("guest_" + UUID.randomUUID().toString().substring(0, 8));
        }
        return guest;
    }
}
