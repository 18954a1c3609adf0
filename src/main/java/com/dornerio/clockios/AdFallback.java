package com.dornerio.clockios;

import app.core.ads.AdsHelper;

/**
 * What the back press does when the app is rated and no ad is ready: it leaves the app.
 */
public class AdFallback {
    public static void run() {
        // Requires AdsHelper.init first; with no activity nothing happens.
        if (AdsHelper.manager.activity != null) {
            AdsHelper.manager.activity.finish();
        }
    }
}
