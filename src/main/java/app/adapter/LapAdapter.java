/*
 * Binds each recorded lap to a row showing its number and its time to hundredths. The lap's count
 * field works as a marker chosen per row: -1 gives the shortest-lap colour, 1 the longest-lap
 * colour, and any other value white. The list is held by reference, so its owner changes it and
 * then notifies this adapter.
 */
package app.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornerio.clockios.R;

import java.util.ArrayList;

import app.model.TimerState;
import app.storage.AlarmUtils;

/**
 * One row a lap: its number and its time, the shortest (count -1) and the longest (count 1) in
 * colours of their own.
 */
public class LapAdapter extends RecyclerView.Adapter<LapAdapter.ViewHolder> {
    public ArrayList<TimerState> laps;

    public LapAdapter(ArrayList<TimerState> laps) {
        this.laps = laps;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lap, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TimerState lap = laps.get(position);
        // The colour is set on every bind, so a recycled row never keeps an old highlight; a lap
        // with count 0, for example, is drawn white in both texts.
        int color = lap.count == -1 ? holder.itemView.getResources().getColor(R.color.lap_shortest)
                : lap.count == 1 ? holder.itemView.getResources().getColor(R.color.lap_longest) : Color.WHITE;
        // Numbers follow list order from 1, so position 0 is shown as lap 1.
        holder.lapText.setText(holder.itemView.getContext().getString(R.string.lap_number, position + 1));
        // The lap's time is read from startTime and formatted down to hundredths of a second.
        holder.timeText.setText(AlarmUtils.formatTimeWithHundredths(lap.startTime));
        holder.lapText.setTextColor(color);
        holder.timeText.setTextColor(color);
    }

    @Override
    public int getItemCount() {
        return laps.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView lapText, timeText;

        public ViewHolder(View view) {
            super(view);
            lapText = view.findViewById(R.id.tv_title);
            timeText = view.findViewById(R.id.tv_time);
        }
    }
}
