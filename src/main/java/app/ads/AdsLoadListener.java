package app.ads;

import com.dornerio.clockios.moreapps.ActivityAds;

import d.a.b.p;

import org.json.JSONArray;

/**
 * Class define a listener of more apps activity
 */
public class AdsLoadListener implements p.b_2<JSONArray> {
    public final ActivityAds activity;

    /**
     * Holds the activity given here; the reference never changes after construction.
     */
    public AdsLoadListener(final ActivityAds activity) {
        this.activity = activity;
    }
}
