/*
 * Stand-in for Google Mobile Ads' InterstitialAd. An ad service is not rebuilt here: no ad ever
 * loads, so isLoaded() is always false and the app's "show only when loaded" paths go straight on.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        // Always false here; the real one returns true once an ad has loaded.
        return false;
    }

    public void show() {
    }
}
