/*
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd, which this build does not have: no ad
 * service is reached. loadAd leaves an ad loaded at once; show() logs it and uses it up.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        this.loaded = true;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public void show() {
        Log.i("InterstitialAd", "Interstitial shown: " + this.adUnitId);
        this.loaded = false;
    }
}
