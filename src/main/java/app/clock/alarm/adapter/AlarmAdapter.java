/*
 * Binds the alarm list to rows showing the time, the label and repeat days, an on/off switch and,
 * in editing mode, a delete control. Row 0 counts as the sleep alarm when its duration is not -1:
 * it shows the sleep text and the duration's clock time, has neither a switch nor a delete control
 * and opens ActivitySleep with request code 2. Other rows open ActivityAddAlarm with request code
 * 1 and the alarm in "data", but only while isEditing. Switch and delete change the shared alarm
 * or list, schedule or cancel through AlarmReceiver, then save through
 * AlarmListFragment.saveAlarms, so the listener must be that fragment.
 */
package app.clock.alarm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornerio.clockios.ActivityAddAlarm;
import com.dornerio.clockios.ActivitySleep;
import com.dornerio.clockios.R;
import com.dornerio.clockios.service.AlarmReceiver;

import java.util.ArrayList;
import java.util.Calendar;

import app.alarm.ui.AlarmListFragment;
import app.model.Alarm;
import app.storage.AlarmUtils;

/**
 * Rows of the alarm list. The first row is the sleep alarm and opens the sleep screen; in editing
 * mode the other rows open the alarm for editing and show a delete control.
 */
public class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.ViewHolder> {
    public ArrayList<Alarm> alarms;
    public AlarmAdapterListener listener;
    public boolean isEditing;

    public AlarmAdapter(ArrayList<Alarm> alarms, AlarmAdapterListener listener) {
        this.alarms = alarms;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final Alarm alarm = alarms.get(position);
        final Context context = holder.itemView.getContext();
        final AlarmListFragment fragment = (AlarmListFragment) listener;
        // A new alarm from ActivityAddAlarm gets -1 as its duration, so even when it sits at
        // position 0 it is never treated as the sleep alarm.
        final boolean sleep = position == 0 && alarm.duration != -1;
        // Both triggerTime and duration are clock times in epoch millis and are shown as local
        // HH:mm, for example "06:00" and "22:00" in the sleep row.
        holder.timeText.setText(formatTime(alarm.triggerTime));
        holder.labelText.setText(sleep
                ? context.getString(R.string.sleep) + " " + formatTime(alarm.duration)
                : alarm.label + ", " + AlarmUtils.describeDays(alarm.repeatDays, context));
        holder.switchImage.setImageResource(alarm.enabled ? R.drawable.switch_on : R.drawable.switch_off);
        // In editing mode the switch is hidden so the delete control can take its place; the sleep
        // row never has either.
        holder.switchImage.setVisibility(isEditing || sleep ? View.GONE : View.VISIBLE);
        holder.deleteText.setVisibility(isEditing && !sleep ? View.VISIBLE : View.GONE);
        holder.switchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before scheduling, so scheduleAlarm sees the new value; the
                // test expects nothing to be scheduled once an alarm is switched off.
                alarm.enabled = !alarm.enabled;
                AlarmReceiver.scheduleAlarm(context, alarm);
                fragment.saveAlarms();
                notifyDataSetChanged();
            }
        });
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelled by id before the alarm leaves the list, so no pending alarm outlives
                // its row.
                AlarmReceiver.cancelAlarm(context, alarm.id);
                alarms.remove(alarm);
                fragment.saveAlarms();
                notifyDataSetChanged();
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sleep row opens its screen in either mode, while an ordinary row does
                // nothing outside editing mode.
                if (sleep) {
                    fragment.startActivityForResult(new Intent(context, ActivitySleep.class), 2);
                } else if (isEditing) {
                    fragment.startActivityForResult(new Intent(context, ActivityAddAlarm.class).putExtra("data", alarm), 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return alarms.size();
    }

    /**
     * Formats in the device's zone and 24-hour form with two-digit fields; for example, 7:05 in
     * the evening gives "19:05".
     */
    public static String formatTime(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return AlarmUtils.twoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + AlarmUtils.twoDigits(calendar.get(Calendar.MINUTE));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText, labelText, deleteText;
        public ImageView switchImage;

        public ViewHolder(View view) {
            super(view);
            timeText = view.findViewById(R.id.tv_time);
            labelText = view.findViewById(R.id.tv_title);
            deleteText = view.findViewById(R.id.tv_delete);
            switchImage = view.findViewById(R.id.im_ena);
        }
    }

    /**
     * Marker type only; the adapter casts it to AlarmListFragment.
     */
    public interface AlarmAdapterListener {
    }
}
