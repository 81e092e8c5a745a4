/*
 * Shared single instance that reads the buy-channel attribution on each call and wraps its user
 * type.
 */
package lib.luckydog.core.tracker;

import com.belmenex.flippygun.GameApplication;
import com.cs.bd.buychannel.BuyChannelApi;
import com.cs.bd.buychannel.channel.bean.BuyChannelBean;

/**
 * Where the user came from, by the buy-channel attribution.
 */
public final class BuyTracker {
    public static final BuyTracker Get = new BuyTracker();

    public static final class UserInfo {
        public final int userFrom;

        UserInfo(int userFrom) {
            this.userFrom = userFrom;
        }
    }

    /** Null before the attribution is known. */
    public UserInfo getUserInfo() {
        BuyChannelBean bean = BuyChannelApi.getBuyChannelBean(GameApplication.getContext());
        // Nothing is cached: each call asks BuyChannelApi again, so a null now may become a
        // UserInfo later.
        return bean == null ? null : new UserInfo(bean.userType);
    }
}
