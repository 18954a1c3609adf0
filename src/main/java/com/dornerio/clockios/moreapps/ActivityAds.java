/*
 * Shows a list of other apps fetched as a JSON array and opens the store page of the one tapped.
 * onCreate wires the list view to an adapter over the apps list, shows a loading dialog, and sends
 * one request through a request queue it builds and starts itself. The load and error listeners
 * are handed this activity. onDestroy stops that queue, so it relies on onCreate having run first.
 */
package com.dornerio.clockios.moreapps;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.ads.AdItem;
import app.ads.AdsAdapter;
import app.ads.AdsErrorListener;
import app.ads.AdsLoadListener;

import androidx.appcompat.app.AppCompatActivity;

import com.dornerio.clockios.R;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonArrayRequest;

import java.io.File;
import java.util.ArrayList;

public class ActivityAds extends AppCompatActivity implements AdapterView.OnItemClickListener {
  public RequestQueue requestQueue;
  public ProgressDialog progressDialog;
  /**
   * The address the single JSON array request in onCreate is sent to.
   */
  public String appsJsonUrl = "https://data.example/launcher_ios_json/main/apps.json";

  public ListView listView;
  public AdsAdapter adapter;
  public ArrayList<AdItem> apps;
  public JsonArrayRequest request;

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.activity_ads);
    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage("Loading...");
    listView = findViewById(R.id.lv);
    listView.setOnItemClickListener(this);
    apps = new ArrayList<>();
    // The adapter works over the same apps list instance the activity keeps, which starts out
    // empty.
    adapter = new AdsAdapter(this, R.layout.item_ads, apps);
    listView.setAdapter(adapter);

    // Shown before the request is queued, so it is up while the response is awaited.
    progressDialog.show();
    request = new JsonArrayRequest(appsJsonUrl, new AdsLoadListener(this), new AdsErrorListener(this));

    // build the request queue with a disk cache and start its dispatchers
    BasicNetwork network = new BasicNetwork(new HurlStack());
    // Responses are cached in a "volley" folder under the app's cache directory.
    File file = new File(getCacheDir(), "volley");
    RequestQueue queue =
        new RequestQueue(
            new DiskBasedCache(file), network);
    queue.start();
    requestQueue = queue;

    // enqueue the request
    queue.add(request);
  }

  @Override
  public void onDestroy() {
    // The queue's dispatcher threads end with the screen that started them.
    requestQueue.stop();
    super.onDestroy();
  }

  /**
   * Finishes the screen only for the view with id backAction; any other view is ignored.
   */
  public void onClick(View view) {
    if (view.getId() == R.id.backAction) {
      finish();
    }
  }


  // open app on market
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Entries without a package name do nothing when tapped; position indexes apps directly, so
    // the adapter's order must match that list.
    if (apps.get(position).packageName != null) {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+apps.get(position).packageName));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      try {
        view.getContext().startActivity(intent);
      } catch (ActivityNotFoundException e) {
        e.printStackTrace();
      }
    }

  }
}
