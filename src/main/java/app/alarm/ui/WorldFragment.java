/*
 * Shows the saved world-clock cities, stored as SoundOption items, in a drag-sortable list. The
 * list is read once from the "arr_ct" JSON in the "preferences" shared preferences. Every reorder
 * or addition writes the whole list back through AlarmStorage.saveCities. The edit button toggles
 * the adapter's edit mode together with dragging. The add button opens ActivityChooseCountry,
 * whose JSON result is appended unless a city with the same id is already listed.
 */
package app.alarm.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.adapter.CityAdapter;
import app.common.store.prefs.AlarmStorage;
import app.model.SoundOption;
import app.storage.SoundOptionListToken;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dornerio.clockios.ActivityChooseCountry;
import com.dornerio.clockios.R;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

//world clock
public class WorldFragment extends Fragment implements View.OnClickListener, CityAdapter.CityAdapterListener {

    /**
     * The same list instance is handed to the adapter, so changing it and calling
     * notifyDataSetChanged updates the screen.
     */
    public ArrayList<SoundOption> cities;
    public CityAdapter adapter;
    public ImageView addButton;
    public TextView editButton;
    public DragSortListView listView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_world, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        //add city
        addButton = view.findViewById(R.id.im_add);
        //edit list
        editButton = view.findViewById(R.id.tv_edit);
        editButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        SharedPreferences preferences = view.getContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        String cityJson = preferences.getString("arr_ct", "");
        // An empty string means nothing was saved. A null parse result is replaced by an empty
        // list, so later code never sees null.
        cities = !cityJson.isEmpty() ? new Gson().fromJson(cityJson, new SoundOptionListToken().getType()) : null;
        cities = (cities != null ? cities : new ArrayList<SoundOption>());

        adapter = new CityAdapter(view.getContext(), R.layout.item_world, cities, this);
        //draggable layout
        listView = view.findViewById(R.id.rv_world);
        listView.setDividerHeight(0);
        //callback when drag drop
        listView.setDropListener(dropListener);
        listView.setAdapter(adapter);
    }

    public DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // Removal comes first, so to indexes the shortened list, e.g. moving from 0 to 2 in
            // [A,B,C] gives [B,C] and then [B,C,A].
            SoundOption item = cities.get(from);
            cities.remove(from);
            cities.add(to, item);
            adapter.notifyDataSetChanged();
            AlarmStorage.saveCities(getContext(), cities);
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.im_add) {
            // Request code 1 is the one onActivityResult checks for.
            startActivityForResult(new Intent(getContext(), ActivityChooseCountry.class), 1);
        } else {
            // Any click other than add is the edit button, the only other view with this listener.
            // Edit mode enables dragging and hides add so the list isn't changed mid-edit.
            adapter.editMode = !adapter.editMode;
            adapter.notifyDataSetChanged();
            if (adapter.editMode) {
                //enable drag
                listView.setDragEnabled(true);
                addButton.setVisibility(View.INVISIBLE);
                editButton.setText(getString(R.string.done));
            } else {
                listView.setDragEnabled(false);
                addButton.setVisibility(View.VISIBLE);
                editButton.setText(getString(R.string.edit));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1 && data != null) {
                // The chosen city arrives as JSON under "data"; a missing, empty or null-parsing
                // result is ignored without changes.
                String city = data.getStringExtra("data");
                if (city == null || city.isEmpty())
                    return;
                SoundOption country = new Gson().fromJson(city, new TypeToken<SoundOption>() {
                }.getType());
                if (country == null) return;
                // Duplicates are detected by id.
                boolean isNewCity = true;
                //check exist
                for (SoundOption item : cities) {
                    // A city whose id is already listed is dropped silently and nothing is saved.
                    if (item.id == country.id) {
                        isNewCity = false;
                        break;
                    }
                }

                if (isNewCity) {
                    cities.add(country);
                    adapter.notifyDataSetChanged();
                    AlarmStorage.saveCities(getContext(), cities);
                }
            }
        }
    }
}
