/*
 * Sound picker shown over the sleep screen: it lists the loaded ringtones with the one in
 * `selectedSound` marked, and offers a vibrate switch. The caller must fill `selectedSound`,
 * `vibrate` and `callback` before the fragment is shown, since onViewCreated reads the first two
 * and a vibrate tap reports through the third. Cancel pops the back stack to go back, and onPause
 * stops any ringtone still held.
 */
package app.alarm.ui;

import android.media.Ringtone;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornerio.clockios.R;

import app.adapter.SoundAdapter;
import app.model.Ringtone2;
import app.storage.AlarmUtils;

import java.util.ArrayList;

public class SoundFragment extends Fragment implements
        View.OnClickListener, SoundAdapter.SoundListener {

    /**
     * Implemented by the screen that opens this one: it receives a ringtone URI, or the new
     * vibrate switch state.
     */
    public interface SoundCallback {
        void onSoundSelected(String uri);
        void onVibrateToggled(boolean active);
    }

    public SoundCallback callback;

    public String selectedSound;
    public boolean vibrate;

    public ImageView vibrateImage;
    public ArrayList<Ringtone2> sounds;
    public Ringtone ringtone;

    public SoundAdapter soundAdapter;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_sound, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        vibrateImage = view.findViewById(R.id.ic_ena_vib);
        vibrateImage.setOnClickListener(this);

        RecyclerView recyclerView = view.findViewById(R.id.rv_sound);

        sounds = AlarmUtils.loadRingtones(view.getContext());
        // The adapter gets the list, the URI to mark, and this fragment as its listener.
        soundAdapter = new SoundAdapter(sounds, selectedSound, this);
        recyclerView.setAdapter(soundAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(
                getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        vibrateImage.setImageResource(vibrate
                ? R.drawable.switch_on
                : R.drawable.switch_off);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_ena_vib :
                vibrate = !vibrate;
                // Each tap is pushed to the caller at once, not on exit, so a later Cancel keeps
                // it.
                callback.onVibrateToggled(vibrate);
                vibrateImage.setImageResource(vibrate
                                ? R.drawable.switch_on
                                : R.drawable.switch_off);
                break;
            case R.id.tv_cancel :
                if (getActivity() != null) {
                    getParentFragmentManager().popBackStack();
                }
                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops and drops any held ringtone when the screen loses focus, so playback does not
        // outlive it.
        if (ringtone!= null) {
            ringtone.stop();
            ringtone = null;
        }
    }
}
