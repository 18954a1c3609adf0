// Stand-in for a full-screen ad of the maker's ad library. Nothing is fetched: load() asks no
// network, and only a test's own call to markLoaded() makes an ad ready to show.
package com.dornerio.admob;

import android.app.Activity;

public class InterstitialAd {
    private boolean loaded;
    /**
     * The activity the last ad was shown over, or null when none has been shown.
     */
    public Activity shownOver;

    public void load() {
    }

    public void markLoaded() {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * An ad is shown once; the next one has to be loaded again.
     */
    public void show(Activity activity) {
        if (loaded) {
            loaded = false;
            shownOver = activity;
        }
    }
}
