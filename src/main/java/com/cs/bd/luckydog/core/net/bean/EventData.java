/*
 * Gson fills events; getEvents() builds an index keyed by sequence on its first call and returns
 * that same cached index on every later call.
 */
package com.cs.bd.luckydog.core.net.bean;

import androidx.collection.SparseArrayCompat;

import java.util.ArrayList;
import java.util.List;

import flow.frame.util.JsonBean;

/**
 * The custom events, found by their sequence.
 */
public class EventData extends JsonBean {
    public List<EventItem> events = new ArrayList<>();
    /**
     * Marked transient, so Gson neither writes nor reads it; once the index is built, later edits
     * to events are not reflected in it.
     */
    private transient SparseArrayCompat<EventItem> bySequence;

    public SparseArrayCompat<EventItem> getEvents() {
        if (bySequence == null) {
            SparseArrayCompat<EventItem> map = new SparseArrayCompat<>();
            if (events != null) {
                // When a sequence repeats, the last item wins; a null events list gives an empty
                // index.
                for (EventItem e : events) map.put(e.sequence, e);
            }
            bySequence = map;
        }
        return bySequence;
    }
}
