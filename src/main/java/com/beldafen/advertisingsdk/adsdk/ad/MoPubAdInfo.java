/*
 * Holds the id of a loaded MoPub ad as a bare field.
 */
package com.beldafen.advertisingsdk.adsdk.ad;

/**
 * A loaded MoPub ad, known by its id.
 */
public class MoPubAdInfo {
    public String adId;
}
