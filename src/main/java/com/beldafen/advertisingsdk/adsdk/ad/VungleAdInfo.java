/*
 * Holds the id of a loaded Vungle ad as a bare field.
 */
package com.beldafen.advertisingsdk.adsdk.ad;

/**
 * A loaded Vungle ad, known by its id.
 */
public class VungleAdInfo {
    public String adId;
}
