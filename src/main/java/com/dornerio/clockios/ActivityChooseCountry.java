/*
 * Builds a list of cities from the device's time-zone ids, sorts it by city name and shows only
 * the names in a plain ListView. The titles are copied from the sorted cities in the same order,
 * so a tapped position indexes straight into cities. The chosen SoundOption goes back as Gson JSON
 * in "data" with RESULT_OK. Cancel finishes without setting a result, so the caller gets
 * RESULT_CANCELED.
 */
package com.dornerio.clockios;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.TimeZone;

import app.model.SoundOption;

/**
 * Lists the cities of the time-zone ids; a tap returns the city as JSON in "data".
 */
public class ActivityChooseCountry extends AppCompatActivity implements AdapterView.OnItemClickListener {
    public ArrayList<SoundOption> cities = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_country);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only ids of the form Region/City name a city; the id's hash keeps the city's id the
        // same on every run.
        for (String zoneId : TimeZone.getAvailableIDs()) {
            // Ids without one of these region prefixes, such as "UTC" or "Etc/GMT+1", are left
            // out.
            if (zoneId.matches("(Africa|America|Antarctica|Asia|Atlantic|Australia|Europe|Indian|Pacific)/.+")) {
                // Only the last segment is kept, with underscores turned into spaces:
                // "America/Argentina/Buenos_Aires" becomes "Buenos Aires". Zones that share a last
                // segment give duplicate titles.
                String city = zoneId.substring(zoneId.lastIndexOf('/') + 1).replace('_', ' ');
                cities.add(new SoundOption(zoneId.hashCode(), city, zoneId));
            }
        }
        // String.compareTo is case-sensitive and compares by character value, so any uppercase
        // initial sorts before any lowercase one.
        Collections.sort(cities, new Comparator<SoundOption>() {
            @Override
            public int compare(SoundOption o1, SoundOption o2) {
                return o1.title.compareTo(o2.title);
            }
        });
        ArrayList<String> titles = new ArrayList<>();
        for (SoundOption city : cities) {
            titles.add(city.title);
        }
        ListView listView = findViewById(R.id.lv);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is valid for cities because the titles were built from it after sorting.
        setResult(RESULT_OK, new Intent().putExtra("data", new Gson().toJson(cities.get(position))));
        finish();
    }
}
