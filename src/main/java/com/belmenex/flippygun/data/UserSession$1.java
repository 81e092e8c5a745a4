package com.belmenex.flippygun.data;

/**
 * All three callbacks are empty, so whatever they receive is dropped.
 */
public final class UserSession$1 implements c.c_2 {
    final UserSession session;
    
    public UserSession$1(UserSession session){
    	this.session = session;
    }
    
    @Override
	public void a(Throwable error) {

    }
    @Override
    public void a() {
        
    }

    @Override
    public void a(Object value) {
        
    }
}
