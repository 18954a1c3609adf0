package app.ads;

import com.dornerio.clockios.moreapps.ActivityAds;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Class define a listener if more apps data is failed to load
 */
public class AdsErrorListener implements Response.ErrorListener {
    public final ActivityAds activity;

    /**
     * Holds the activity given here; the reference never changes after construction.
     */
    public AdsErrorListener(final ActivityAds activity) {
        this.activity = activity;
    }

    /**
     * The list stays as it is; only the loading dialog goes away.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
    }
}
