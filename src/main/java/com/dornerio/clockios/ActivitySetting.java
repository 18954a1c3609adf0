/*
 * Settings screen whose two views share one click listener: the more-apps row opens ActivityAds,
 * and the back action finishes.
 */
package com.dornerio.clockios;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dornerio.clockios.moreapps.ActivityAds;

/**
 * Settings: its one row opens the list of more apps.
 */
public class ActivitySetting extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.backAction).setOnClickListener(this);
        findViewById(R.id.tv_more_apps).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_more_apps) {
            startActivity(new Intent(this, ActivityAds.class));
        } else {
            finish();
        }
    }
}
