// Stand-in for Google Mobile Ads' interstitial (com.google.android.gms.ads.InterstitialAd), which
// is not served here. loadAd fetches nothing, so an ad is never loaded and show never shows one.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
