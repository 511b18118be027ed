/*
 * Static helpers and shared state for the activities: a network check, banner and interstitial
 * ads, and two fields that carry the current picture from one screen to the next in place of
 * Intent extras. The interstitial needs calls in order: createNewIntAd, then loadIntAdd, then
 * showIntAdd. loadIntAdd dereferences the field, which stays null until createNewIntAd runs.
 */
package com.dalledex.blndmecam.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class Utility {

    // Google's published test ad units.
    public static String str_banner = "ca-app-pub-3940256099942544/6300978111";
    public static String str_full = "ca-app-pub-3940256099942544/1033173712";

    /**
     * The picture ShareImageActivity shows, set by whoever starts it.
     */
    public static File shareFile;
    /**
     * The editor's snapshot, handed to EditingActivity.
     */
    public static Bitmap image_Edit;

    /**
     * Holds at most one interstitial; each call to createNewIntAd replaces it.
     */
    private static InterstitialAd interstitialAd;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Gives false both when there is no active network and when one exists but is not
        // connected.
        return info != null && info.isConnected();
    }

    public static void bannerAds(Context context, RelativeLayout layout) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(str_banner);
        // Added to the layout before loading; each call adds another AdView, so callers make one
        // call per layout.
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static InterstitialAd createNewIntAd(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(str_full);
        return interstitialAd;
    }

    public static void loadIntAdd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial only when one is loaded.
     */
    public static void showIntAdd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
