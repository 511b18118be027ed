/*
 * Stand-in for Google Mobile Ads' AdRequest (not served by any registry reachable here): a plain
 * request that carries nothing. No ad is ever fetched.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
