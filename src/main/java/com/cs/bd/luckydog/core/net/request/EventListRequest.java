/*
 * Posts with_raffle, which is false by default, and parses the data as EventData; a non-zero code
 * throws the default IOException.
 */
package com.cs.bd.luckydog.core.net.request;

import com.cs.bd.luckydog.core.net.bean.EventData;

/**
 * The custom events, with their sequences and daily limits.
 */
public class EventListRequest extends Request<EventData> {
    public EventListRequest() {
        this(false);
    }

    public EventListRequest(boolean withRaffle) {
        super("/luckydog/events", EventData.class);
        body.addProperty("with_raffle", withRaffle);
    }
}
