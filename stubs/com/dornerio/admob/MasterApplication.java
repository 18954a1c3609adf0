// Stand-in for the application class of the maker's ad library: it holds the app's ad manager and
// tells it which activity is in front, so an interstitial can be shown over it.
package com.dornerio.admob;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class MasterApplication extends Application implements Application.ActivityLifecycleCallbacks {
    public AdManager adManager;

    @Override
    public void onCreate() {
        super.onCreate();
        adManager = new AdManager();
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        adManager.activity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        adManager.activity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
