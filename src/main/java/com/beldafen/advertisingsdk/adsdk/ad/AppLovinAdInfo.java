/*
 * Holds the id of a loaded AppLovin ad as a bare field.
 */
package com.beldafen.advertisingsdk.adsdk.ad;

/**
 * A loaded AppLovin ad, known by its id.
 */
public class AppLovinAdInfo {
    public String adId;
}
