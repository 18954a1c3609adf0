/*
 * Builds and shows a rating prompt over the given activity. Rate writes the flag before it tries
 * to open the market page, so the flag is set even when no app can open the market: link; in that
 * case the failure is only logged. Dismissing the dialog without a button neither stores the flag
 * nor finishes the activity.
 */
package app.core.clock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.dornerio.clockios.R;

/**
 * Asks for a rating before the app is left. Rating opens the app's market page and stores
 * "rate_app" so the prompt is not shown again; declining leaves the app.
 */
public class RateDialog {
    public final Activity activity;
    public final Listener listener;
    /**
     * A separate "rate" preferences file, apart from the app's "preferences" file.
     */
    public final SharedPreferences prefs;

    public RateDialog(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
        prefs = activity.getSharedPreferences("rate", Context.MODE_PRIVATE);
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("rate_app", true).apply();
                        // The market: scheme with this package's name opens this app's page in the
                        // store app.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(R.string.not_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }

    /**
     * Marker type only; the caller passes an empty implementation.
     */
    public interface Listener {
    }
}
