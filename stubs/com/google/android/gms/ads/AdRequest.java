// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads.AdRequest), which is not
// served here. It carries nothing; no ad is ever fetched with it.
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
