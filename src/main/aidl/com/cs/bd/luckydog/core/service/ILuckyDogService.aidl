package com.cs.bd.luckydog.core.service;

interface ILuckyDogService {
    boolean isInitialized();
    boolean isSdkReady();
    String getCreditsSync2();
    String getEventSync(int event);
    String queryEventSync(int event);
    String launchEventSync(in int[] events);
    String settleEventSync(int event);
    String getCurrencySync2();
    String getGoodsSync2(int currencyId);
    String onRedeemSync2(String redeemInfoJson);
    String getRedeemRecordSync();
    String getGoodsRecoverySync2();
    String consumeSync2(String orderGoodsJson);
    String getDid();
    String getEventsSync2();
    String exchangeByIdsSync(boolean addProducerId, String idsStr);
    String exchangeSync(String json);
}
