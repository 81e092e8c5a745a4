/*
 * Thrown by the draw and claim requests when the answer code is non-zero; mErr keeps that code.
 */
package com.cs.bd.luckydog.core.net.request;

/**
 * A draw the server refused, with its error code.
 */
public class RaffleException extends Exception {
    public final int mErr;

    public RaffleException(int err, String msg) {
        super(msg);
        mErr = err;
    }
}
