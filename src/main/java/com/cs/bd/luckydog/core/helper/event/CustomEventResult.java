package com.cs.bd.luckydog.core.helper.event;

import com.cs.bd.luckydog.core.net.bean.EventItem;
import com.cs.bd.luckydog.core.net.bean.ExchangeParams;
import com.cs.bd.luckydog.core.util.LogUtil;
import com.google.gson.annotations.SerializedName;

import flow.frame.util.JsonUtil;
import flow.frame.util.JsonBean;

/**
 * 自定义事件结果
 */
public class CustomEventResult extends JsonBean {

    public static CustomEventResult fromJson(String json) {
        return JsonUtil.fromJson(json, CustomEventResult.class);
    }

    @SerializedName("sequences")
    private int[] sequences;

    /**
     * <pre>
     *  msg 可能的取值：
     *  "Claim successfully"
     *  "Bad network or no data"
     *  "Event for specified sequence does not exist"
     *  "There is a problem with the lottery. See the error code for details."
     *  "Raffle failed due to server error"
     * </pre>
     */
    @SerializedName("msg")
    public String msg;

    @SerializedName("events")
    private EventItem[] events;

    @SerializedName("resp")
    public ExchangeParams resp;

    @SerializedName(value = "errorCode")
    private int errorCode;

    public CustomEventResult() {
    }

    public CustomEventResult(int[] sequences, String msg, EventItem[] events, ExchangeParams resp) {
        // Results built through this constructor carry errorCode 0.
        this(sequences, msg, events, resp, 0);
    }


    public CustomEventResult(int[] sequences, String msg, EventItem[] events, ExchangeParams resp, int errorCode) {
        this.sequences = sequences;
        this.msg = msg;
        this.events = events;
        this.resp = resp;
        this.errorCode = errorCode;
        // Every result is logged when it is built, failures included.
        LogUtil.debug("CustomEventResult", "CustomEventResult: 构建自定义活动数据:", this);
    }

    public final boolean isClaimSuccessful() {
        // Success is recognised only by this exact message text. The literal here and the one in
        // CustomEventHelper must stay identical, or successful claims will read as failures.
        return "Claim successfully".equals(msg);
    }
}
