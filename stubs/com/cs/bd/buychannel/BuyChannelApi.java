// Stand-in for the maker's buy-channel SDK: the attribution it would learn from the install
// referrer is read from its own preferences file ("buychannel"), organic ("userbuy") until set.
package com.cs.bd.buychannel;

import android.content.Context;
import android.content.SharedPreferences;

import com.cs.bd.buychannel.channel.bean.BuyChannelBean;

public class BuyChannelApi {
    public static BuyChannelBean getBuyChannelBean(Context context) {
        SharedPreferences sp = context.getSharedPreferences("buychannel", Context.MODE_PRIVATE);
        BuyChannelBean bean = new BuyChannelBean();
        bean.channelType = sp.getString("channel_type", "userbuy");
        bean.userType = sp.getInt("user_type", 1);
        return bean;
    }
}
