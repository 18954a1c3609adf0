package app.core.ads;

import com.dornerio.admob.AdManager;
import com.dornerio.admob.MasterApplication;

/**
 * Drives the application's ad manager: loads interstitials and shows one when it is ready.
 */
public class AdsHelper {
    /**
     * Null until init runs; every method here dereferences it.
     */
    public static AdManager manager;

    public static void init(MasterApplication application) {
        manager = application.adManager;
    }

    /**
     * Shows the loaded interstitial over the activity in front.
     */
    public static void showInterstitial() {
        manager.interstitial.show(manager.activity);
    }

    /**
     * Shows an interstitial only when one is loaded; otherwise nothing happens.
     */
    public static void showAd(MasterApplication application) {
        // Reads the application's manager on every call, so showInterstitial uses the current one.
        init(application);
        if (manager.interstitial.isLoaded()) {
            showInterstitial();
        }
    }

    /**
     * Starts loading the next interstitial.
     */
    public static void reset() {
        // Requires init to have run first.
        manager.loadAds();
    }
}
