/*
 * Lets the user edit the label of the alarm held by the host ActivityAddAlarm. A text watcher
 * writes every change straight into that alarm's label and shows or hides the clear button. When
 * the field is empty, the label falls back to the default alarm string. The field is filled from
 * the current label only after the watcher is attached, so loading runs through the same path as
 * typing.
 */
package app.alarm.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import app.model.Alarm;

import com.dornerio.clockios.ActivityAddAlarm;
import com.dornerio.clockios.R;

import java.util.ArrayList;

public class AlarmTitleFragment extends Fragment {

    public ImageView clearButton;
    public EditText titleEdit;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_title, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves through the activity's back handling; the label has already been written
                // on each keystroke by the watcher below.
                if (getActivity() != null) getActivity().onBackPressed();
            }
        });
        clearButton = view.findViewById(R.id.im_close);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires onTextChanged with empty text, which hides this button and resets
                // the label to the default string.
                titleEdit.setText("");
            }
        });
        titleEdit = view.findViewById(R.id.edt_title);
        //set font
        titleEdit.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.normal));

        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field maps to the default string, so this path never stores an empty
                // label.
                String title = getString(R.string.alarm);
                if (s.toString().isEmpty()) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    title = s.toString();
                }
                getAlarm().label = title;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Runs after the watcher is attached, so the loaded label also sets the clear button's
        // visibility.
        titleEdit.setText(getAlarm().label);
    }

    /**
     * When the fragment has no activity, this returns a new Alarm that is stored nowhere, so label
     * writes made then are dropped.
     */
    public final Alarm getAlarm() {
        ActivityAddAlarm addAlarm = (ActivityAddAlarm) getActivity();
        if (addAlarm != null) return addAlarm.alarm;
        return new Alarm(-1, true, true, getString(R.string.alarm), "", new ArrayList<Integer>(), System.currentTimeMillis(), -1L);
    }
}
