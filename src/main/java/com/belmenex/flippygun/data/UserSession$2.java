package com.belmenex.flippygun.data;

import c.g_2;

import com.fungameplay.gamesdk.GameSdkApi;
import com.fungameplay.gamesdk.common.bean.FungameplayUser;

public final class UserSession$2 implements c.b_2.a_2 {
    final UserSession session;
    
    public UserSession$2(UserSession session){
    	this.session = session;
    }
    
    /**
     * Logs in as guest synchronously and stores the openId. It then calls sub.a with that id, then
     * sub.a(). A non-g_2 argument throws ClassCastException.
     */
    @Override
	public void call(Object o) {
		g_2 sub = (g_2) o;
		FungameplayUser fungameplayUser = GameSdkApi.guestLogin();
		session.openId = fungameplayUser.getOpenId();
		sub.a(session.openId);
		sub.a();
    }
}
