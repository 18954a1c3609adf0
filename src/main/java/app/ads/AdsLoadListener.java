package app.ads;

import com.dornerio.clockios.moreapps.ActivityAds;

import com.android.volley.Response;
import com.google.gson.Gson;

import org.json.JSONArray;

import java.util.Arrays;

/**
 * Class define a listener of more apps activity
 */
public class AdsLoadListener implements Response.Listener<JSONArray> {
    public final ActivityAds activity;

    /**
     * Holds the activity given here; the reference never changes after construction.
     */
    public AdsLoadListener(final ActivityAds activity) {
        this.activity = activity;
    }

    /**
     * Fills the activity's list from the loaded array, shows it and closes the loading dialog.
     */
    @Override
    public void onResponse(JSONArray response) {
        activity.apps.addAll(Arrays.asList(new Gson().fromJson(response.toString(), AdItem[].class)));
        activity.adapter.notifyDataSetChanged();
        activity.progressDialog.dismiss();
    }
}
