// Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service that is not rebuilt here:
// told when an ad has loaded; with no ad service, that never happens.
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * This stub has only onAdLoaded, while the Google class also has onAdFailedToLoad, onAdOpened,
     * onAdClosed and onAdClicked.
     */
    public void onAdLoaded() {
    }
}
