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

import c.b.c.h;

import com.dornerio.clockios.R;

import d.a.b.i;
import d.a.b.n;
import d.a.b.o;
import d.a.b.v.f;
import d.a.b.v.g;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists apps loaded from a JSON feed and opens the tapped one in the market app.
 */
public class ActivityAds extends h implements AdapterView.OnItemClickListener {
  public o requestQueue;
  public ProgressDialog progressDialog;
  public String appsJsonUrl = "https://data.example/launcher_ios_json/main/apps.json";

  public ListView listView;
  public AdsAdapter adapter;
  public ArrayList<AdItem> apps;
  public g request;

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.activity_ads);
    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage("Loading...");
    listView = findViewById(R.id.lv);
    listView.setOnItemClickListener(this);
    apps = new ArrayList<>();
    adapter = new AdsAdapter(this, R.layout.item_ads, apps);
    listView.setAdapter(adapter);

    progressDialog.show();
    // The request is built before the queue exists; it only enters the queue in the enqueue block
    // at the end of onCreate.
    request = new g(appsJsonUrl, new AdsLoadListener(this), new AdsErrorListener(this));

    // build the request queue with a disk cache and start its dispatchers
    d.a.b.v.b_2 network = new d.a.b.v.b_2(new f());
    File file = new File(getCacheDir(), "volley");
    o queue =
        new o(
            new d.a.b.v.d_2(file), network);

    // Any dispatchers already on this new queue are flagged and interrupted before fresh ones
    // start, so each slot has exactly one running thread.
    i[] dispatchers = queue.h;
    d.a.b.c_2 cacheDispatcher2 = queue.i;
    if (cacheDispatcher2 != null) {
      cacheDispatcher2.f = true;
      cacheDispatcher2.interrupt();
    }
    i[] workers = dispatchers;
    for (i worker : workers) {
      if (worker != null) {
        worker.f = true;
        worker.interrupt();
      }
    }
    d.a.b.c_2 cacheDispatcher = new d.a.b.c_2(
            queue.c,
            queue.d,
            queue.e,
            queue.g
    );
    queue.i = cacheDispatcher;
    cacheDispatcher.start();
    // One network dispatcher is started per slot in queue.h; the array length sets how many
    // requests can run at once.
    for (int i = 0; i < queue.h.length; i++) {
      i networkDispatcher = new i(
              queue.d,
              queue.f,
              queue.e,
              queue.g
      );
      queue.h[i] = networkDispatcher;
      networkDispatcher.start();
    }
    requestQueue = queue;

    // enqueue the request
    {
      n queued = request;
      queued.i = queue;
      synchronized (queue.b) {
        queue.b.add(queued);
      }
      // The sequence number comes from the queue's shared counter, so requests added later always
      // get a higher number.
      queued.h_2 = queue.a.incrementAndGet();
      queued.d("add-to-queue");
      // Requests with j unset skip the cache dispatcher and go straight to the network queue in d;
      // the others go through the cache queue in c first.
      if (!queued.j) {
        queue.d.add(queued);
      } else {
        queue.c.add(queued);
      }
    }
  }

  public void onClick(View view) {
    if (view.getId() == R.id.backAction) {
      finish();
    }
  }


  // open app on market
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Rows without a package name are ignored, so the tap does nothing.
    if (apps.get(position).packageName != null) {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+apps.get(position).packageName));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // If no app can handle market links, the tap is only logged and the activity stays open.
      try {
        view.getContext().startActivity(intent);
      } catch (ActivityNotFoundException e) {
        e.printStackTrace();
      }
    }

  }
}
