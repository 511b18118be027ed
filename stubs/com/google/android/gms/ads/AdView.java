/*
 * Stand-in for Google Mobile Ads' banner AdView: an empty frame. An ad service is not rebuilt
 * here, so no banner ever loads and the view shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Does nothing here, whereas the real AdView fetches and shows a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
