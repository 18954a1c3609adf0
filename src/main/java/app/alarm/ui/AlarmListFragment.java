/*
 * Shows the stored alarms sorted by time of day in a RecyclerView whose adapter shares the same
 * list, with the entry from loadSleepSettings pinned at index 0 when present. Adding opens
 * ActivityAddAlarm with request code 1. onActivityResult applies the reply: it deletes by the "id"
 * extra or inserts or replaces the "data" alarm, then schedules, persists and redraws. Request
 * code 2 reloads the pinned entry and reschedules everything. Each change is persisted through
 * saveAlarms, which writes only some entries.
 */
package app.alarm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornerio.clockios.ActivityAddAlarm;
import com.dornerio.clockios.ActivitySetting;
import com.dornerio.clockios.R;
import com.dornerio.clockios.service.AlarmReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import app.clock.alarm.adapter.AlarmAdapter;
import app.model.Alarm;
import app.storage.AlarmUtils;
import app.common.store.prefs.AlarmStorage;

public class AlarmListFragment extends Fragment implements View.OnClickListener, AlarmAdapter.AlarmAdapterListener {

    public ArrayList<Alarm> alarms;
    public AlarmAdapter alarmAdapter;
    public TextView editButton;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alram, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        alarms = AlarmStorage.loadAlarms(getContext());
        // Order by time of day
        Collections.sort(alarms, new Comparator<Alarm>() {
            @Override
            public int compare(Alarm o1, Alarm o2) {
                // Compares minutes since midnight and ignores the date: 07:30 gives 450 and 23:05
                // gives 1385, so 07:30 sorts first. Values stay within 0 to 1439, so the
                // subtraction cannot overflow.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(o1.triggerTime);
                int m1 = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
                calendar.setTimeInMillis(o2.triggerTime);
                int m2 = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
                return m1 - m2;
            }
        });
        Alarm tempAlarm = AlarmStorage.loadSleepSettings(getContext());
        // Inserted after sorting, so this entry stays first whatever its time.
        if (tempAlarm != null) alarms.add(0, tempAlarm);
        editButton = view.findViewById(R.id.tv_edit);
        editButton.setOnClickListener(this);
        view.findViewById(R.id.im_add).setOnClickListener(this);
        view.findViewById(R.id.im_setting).setOnClickListener(this);
        // The adapter holds this same list, so later edits to alarms need only
        // notifyDataSetChanged to appear.
        alarmAdapter = new AlarmAdapter(alarms, this);
        RecyclerView rv = view.findViewById(R.id.rv_alarm);
        rv.setAdapter(alarmAdapter);
        rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.im_setting) {
            Intent intent = new Intent(getContext(), ActivitySetting.class);
            startActivity(intent);
        } else if (view.getId() == R.id.im_add) {
            // Adding always leaves edit mode first and resets the button label to match.
            alarmAdapter.isEditing = false;
            refreshAdapter();
            editButton.setText(R.string.edit);
            startActivityForResult(new Intent(getContext(), ActivityAddAlarm.class), 1);
        } else {
            // Any other click is the edit button, which toggles edit mode and swaps its label.
            alarmAdapter.isEditing = !alarmAdapter.isEditing;
            refreshAdapter();
            editButton.setText(alarmAdapter.isEditing ? R.string.cancel : R.string.edit);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request 2 replaces the temporary alarm shown at the top of the list
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            alarms.remove(0);
            alarms.add(0, AlarmStorage.loadSleepSettings(getContext()));
            refreshAdapter();
            // A schedule switched off is left out of the list below, so its two alarms go first.
            AlarmReceiver.cancelAlarm(getContext(), -1);
            AlarmReceiver.cancelAlarm(getContext(), -2);
            AlarmReceiver.rescheduleAll(getContext(), AlarmUtils.loadAlarmList(getContext()));
            saveAlarms();
        } else if (resultCode == Activity.RESULT_OK && data != null) {
            // -11 means no alarm is to be deleted
            int idToRemove = data.getIntExtra("id", -11);
            if (idToRemove != -11) {
                // Breaking right after remove stops the for-each from advancing over a changed
                // list, which would throw ConcurrentModificationException.
                for (Alarm alarm : alarms) {
                    if (alarm.id == idToRemove) {
                        AlarmReceiver.cancelAlarm(getContext(), alarm.id);
                        alarms.remove(alarm);
                        saveAlarms();
                        refreshAdapter();
                        break;
                    }
                }
            }
            // A delete reply carries no "data" extra, so this is null and nothing more happens.
            Alarm alarm = (Alarm) data.getSerializableExtra("data");
            if (alarm != null) {
                if (alarm.id != -1) {
                    // An edited alarm replaces the one with the same id in place, so it keeps its
                    // list position until the list is sorted again in the next onViewCreated.
                    for (int i = 0; i < alarms.size(); i++) {
                        if (alarms.get(i).id == alarm.id) {
                            alarms.remove(i);
                            alarms.add(i, alarm);
                            break;
                        }
                    }
                } else {
                    // A new alarm takes one more than the largest id in the list, the pinned entry
                    // included. Ids 1, 4 and 2 give 5, and an empty list gives 1.
                    int maxId = 0;
                    for (Alarm existing : alarms) {
                        if (existing.id > maxId) maxId = existing.id;
                    }
                    alarm.id = maxId + 1;
                    alarms.add(alarm);
                }
                AlarmReceiver.scheduleAlarm(getContext(), alarm);
                saveAlarms();
                refreshAdapter();
            }
        }
    }

    /**
     * Only entries with duration -1 are written to AlarmStorage. Any other entry is shown in the
     * list but not saved by this method.
     */
    public final void saveAlarms() {
        ArrayList<Alarm> saveList = new ArrayList<>();
        for (Alarm alarm : alarms) {
            if (alarm.duration == -1) saveList.add(alarm);
        }
        AlarmStorage.saveAlarms(getContext(), saveList);
    }

    public final void refreshAdapter() {
        alarmAdapter.notifyDataSetChanged();
    }

}
