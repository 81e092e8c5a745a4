// Stand-in for the maker's buy-channel bean.
package com.cs.bd.buychannel.channel.bean;

public class BuyChannelBean {
    public String channelType;
    public int userType;
}
