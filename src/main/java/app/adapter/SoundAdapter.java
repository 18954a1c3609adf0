/*
 * Lists ringtones and marks with a check the one whose uri equals the selected string. A tap makes
 * that sound the selection, redraws every row so only it is checked, stops whatever the fragment
 * is playing and plays the new sound. The playing Ringtone lives in the fragment's ringtone field,
 * shared with this adapter, so either side can stop it. The chosen uri is then reported through
 * the fragment's callback; the listener must be a SoundFragment, otherwise the tap throws
 * ClassCastException.
 */
package app.adapter;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornerio.clockios.R;

import java.util.ArrayList;

import app.alarm.ui.SoundFragment;
import app.model.Ringtone2;

/**
 * The phone's ringtones, the selected one marked; a tap selects and plays it.
 */
public class SoundAdapter extends RecyclerView.Adapter<SoundAdapter.ViewHolder> {
    public ArrayList<Ringtone2> sounds;
    /**
     * May match no row, in which case nothing is checked; a null value also checks nothing, since
     * equals(null) is false.
     */
    public String selected;
    public SoundListener listener;

    public SoundAdapter(ArrayList<Ringtone2> sounds, String selected, SoundListener listener) {
        this.sounds = sounds;
        this.selected = selected;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sound, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Ringtone2 sound = sounds.get(position);
        holder.titleText.setText(sound.title);
        // INVISIBLE rather than GONE keeps the check's space, so titles stay aligned whether or
        // not a row is checked.
        holder.checkImage.setVisibility(sound.uri.equals(selected) ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                SoundFragment fragment = (SoundFragment) listener;
                // Set before the redraw so rebinding checks the new row and clears the old one.
                selected = sound.uri;
                notifyDataSetChanged();
                // Stops the previous sound first so that two never play at once.
                if (fragment.ringtone != null) fragment.ringtone.stop();
                fragment.ringtone = RingtoneManager.getRingtone(context, Uri.parse(sound.uri));
                // RingtoneManager.getRingtone can return null for a uri it cannot open; then
                // nothing plays, but the selection is still reported below.
                if (fragment.ringtone != null) fragment.ringtone.play();
                fragment.callback.onSoundSelected(sound.uri);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sounds.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView checkImage;

        public ViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.tv_title);
            checkImage = view.findViewById(R.id.im_check);
        }
    }

    /**
     * Marker type only; the adapter casts it to SoundFragment.
     */
    public interface SoundListener {
    }
}
