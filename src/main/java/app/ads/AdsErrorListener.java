package app.ads;

import com.dornerio.clockios.moreapps.ActivityAds;

import d.a.b.p;

/**
 * Class define a listener if more apps data is failed to load
 */
public class AdsErrorListener implements p.a {
    public final ActivityAds activity;

    /**
     * Holds the activity given here; the reference never changes after construction.
     */
    public AdsErrorListener(final ActivityAds activity) {
        this.activity = activity;
    }
}
