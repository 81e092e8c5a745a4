/*
 * Holds the id of a loaded Facebook ad as a bare field.
 */
package com.beldafen.advertisingsdk.adsdk.ad;

/**
 * A loaded Facebook ad, known by its id.
 */
public class FacebookAdInfo {
    public String adId;
}
