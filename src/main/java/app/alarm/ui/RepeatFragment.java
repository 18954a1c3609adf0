/*
 * Lets the user toggle weekdays on the alarm held by ActivityAddAlarm, editing its repeatDays
 * list. Each of the seven rows maps to one Calendar day constant. A click copies the current list,
 * adds or removes that day, sorts it Monday to Sunday and assigns it back, then updateDayViews
 * shows a check image for each selected day. Cancel only goes back, so the edited days stay on the
 * activity's alarm.
 */
package app.alarm.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dornerio.clockios.ActivityAddAlarm;
import com.dornerio.clockios.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class RepeatFragment extends Fragment implements View.OnClickListener {

    /**
     * Indexed Monday 0 through Sunday 6, matching the viewIds order below and the switch in
     * updateDayViews.
     */
    public ImageView[] dayViews;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_repeat, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.rl_2).setOnClickListener(this);
        view.findViewById(R.id.rl_3).setOnClickListener(this);
        view.findViewById(R.id.rl_4).setOnClickListener(this);
        view.findViewById(R.id.rl_5).setOnClickListener(this);
        view.findViewById(R.id.rl_6).setOnClickListener(this);
        view.findViewById(R.id.rl_7).setOnClickListener(this);
        view.findViewById(R.id.rl_8).setOnClickListener(this);
        int[] viewIds = new int[]{
                R.id.im_mon,
                R.id.im_tus,
                R.id.im_wed,
                R.id.im_thu,
                R.id.im_fri,
                R.id.im_sat,
                R.id.im_sun
        };
        dayViews = new ImageView[7];
        for (int i = 0; i < dayViews.length; i++) {
            dayViews[i] = view.findViewById(viewIds[i]);
        }
        updateDayViews();
    }

    public final void updateDayViews() {
        ActivityAddAlarm activity = (ActivityAddAlarm) getActivity();
        if (activity != null) {
            // Hiding every check first lets a day dropped from repeatDays lose its check. Values
            // other than the seven Calendar day constants are skipped by continue.
            for (ImageView imageView : dayViews) imageView.setVisibility(View.GONE);
            for (int day : activity.alarm.repeatDays) {
                ImageView imageView;
                switch (day) {
                    case Calendar.SUNDAY:
                        imageView = dayViews[6];
                        break;
                    case Calendar.SATURDAY:
                        imageView = dayViews[5];
                        break;
                    case Calendar.FRIDAY:
                        imageView = dayViews[4];
                        break;
                    case Calendar.THURSDAY:
                        imageView = dayViews[3];
                        break;
                    case Calendar.WEDNESDAY:
                        imageView = dayViews[2];
                        break;
                    case Calendar.TUESDAY:
                        imageView = dayViews[1];
                        break;
                    case Calendar.MONDAY:
                        imageView = dayViews[0];
                        break;
                    default:
                        continue;
                }
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancel) {
            if (getActivity() != null) getActivity().onBackPressed();
        } else {
            int day;
            // Rows rl_2 to rl_7 are Monday to Saturday; any other clicked row, such as rl_8, falls
            // through to Sunday.
            switch (view.getId()) {
                case R.id.rl_2:
                    day = Calendar.MONDAY;
                    break;
                case R.id.rl_3:
                    day = Calendar.TUESDAY;
                    break;
                case R.id.rl_4:
                    day = Calendar.WEDNESDAY;
                    break;
                case R.id.rl_5:
                    day = Calendar.THURSDAY;
                    break;
                case R.id.rl_6:
                    day = Calendar.FRIDAY;
                    break;
                case R.id.rl_7:
                    day = Calendar.SATURDAY;
                    break;
                default:
                    day = Calendar.SUNDAY;
            }
            ActivityAddAlarm addAlarm = (ActivityAddAlarm) getActivity();
            if (addAlarm != null) {
                // Toggle the day: drop it if present, otherwise add it
                boolean remove = true;
                // Works on a copy, so the alarm's list is replaced only once sorting is done.
                ArrayList<Integer> days = new ArrayList<>(addAlarm.alarm.repeatDays);
                for (int it : days) {
                    if (it == day) {
                        // The Integer cast picks remove(Object), which deletes the value;
                        // remove(int) would treat the day number as an index. The break then stops
                        // the for-each before it walks the changed list.
                        days.remove((Integer) it);
                        remove = false;
                        break;
                    }
                }
                if (remove) days.add(day);
                // For example, days 1, 7, 2 (Sunday, Saturday, Monday) have keys 6, 5, 0 and sort
                // to 2, 7, 1.
                Collections.sort(days, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer o1, Integer o2) {
                        // Monday first and Sunday last: Monday (2) maps to 0, Sunday (1) to 6.
                        return (o1 + 5) % 7 - (o2 + 5) % 7;
                    }
                });
                addAlarm.alarm.repeatDays = days;
            }
            // Also runs when the activity is gone, in which case updateDayViews changes nothing.
            updateDayViews();
        }
    }
}
