// Stand-in for the ad network of the maker's ad library. No ad network is reachable here, so
// loadAds() never loads an ad; the interstitial is loaded only when a test marks it so.
package com.dornerio.admob;

import android.app.Activity;

public class AdManager {
    public final InterstitialAd interstitial = new InterstitialAd();
    /**
     * The activity in front, over which an interstitial is shown.
     */
    public Activity activity;

    public void loadAds() {
        interstitial.load();
    }
}
