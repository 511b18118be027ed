/*
 * Stand-in for Google Mobile Ads' AdListener: overridable no-op callbacks. The stand-in never
 * loads an ad, so none of them is ever called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
