/*
 * Binds each saved city to a row whose TextClock ticks in the time-zone id held in the option's
 * uri, with the option's title as the row's name. The public editMode flag is read on every bind,
 * so whoever flips it must call notifyDataSetChanged before the rows change. A tap on a row's
 * delete control removes that city from the shared list, redraws the rows and writes the whole
 * list back through AlarmStorage.saveCities.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;

import app.common.store.prefs.AlarmStorage;
import app.model.SoundOption;

import com.dornerio.clockios.R;

/**
 * Rows of the world clock: each city with a clock in its own zone (the option's uri). In
 * edit mode a row shows its delete control and drag handle.
 */
public class CityAdapter extends ArrayAdapter<SoundOption> {
    public final int layout;
    /**
     * The same list object handed to ArrayAdapter, so removing from it here also changes what the
     * adapter counts and shows.
     */
    public final ArrayList<SoundOption> cities;
    public CityAdapterListener listener;
    public boolean editMode;

    public CityAdapter(Context context, int layout, ArrayList<SoundOption> cities, CityAdapterListener listener) {
        super(context, layout, cities);
        this.layout = layout;
        this.cities = cities;
        this.listener = listener;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused as it is, so every property below has to be set again on each
        // bind or the row would keep its previous city's zone, name, visibility or click handler.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        final SoundOption city = cities.get(position);
        TextClock clock = view.findViewById(R.id.tv_time);
        clock.setTypeface(ResourcesCompat.getFont(getContext(), R.font.normal));
        clock.setTimeZone(city.uri);
        ((TextView) view.findViewById(R.id.tv_name)).setText(city.title);
        view.findViewById(R.id.tv_delete).setVisibility(editMode ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.drag_handle).setVisibility(editMode ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ArrayList.remove(Object) drops only the first entry equal to this city; the
                // captured object is used rather than the position, which may be stale by the time
                // of the tap.
                cities.remove(city);
                notifyDataSetChanged();
                // Saved after the redraw, so the stored list is exactly what the rows now show.
                AlarmStorage.saveCities(getContext(), cities);
            }
        });
        return view;
    }

    /**
     * Marker type only, implemented by WorldFragment.
     */
    public interface CityAdapterListener {
    }
}
