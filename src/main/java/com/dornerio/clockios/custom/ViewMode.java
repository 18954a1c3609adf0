/*
 * Bottom tab bar with four tabs. Each tab has a label and an icon that open the same page: label
 * ids 1, 2, 4, 5 and icon ids 6, 7, 9, 10 map to pages 1 to 4. A tap resolves the page and asks
 * the listener, cast to MainActivity, to show it. It then calls setMode, which stores the page
 * under "page" in the "preferences" shared preferences and recolours the tabs. Labels must be
 * created before icons because every icon is laid out above labelWorld.
 */
package com.dornerio.clockios.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dornerio.clockios.MainActivity;
import com.dornerio.clockios.R;

import app.common.store.prefs.AlarmStorage;

public class ViewMode extends RelativeLayout implements View.OnClickListener {

    public ImageView iconWorld, iconClock, iconStopwatch, iconTimer;
    public MediumText labelWorld, labelAlarm, labelStopwatch, labelTimer;

    public ModeListener listener;

    public ViewMode(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        // Labels sit along the bottom edge, each a quarter of the screen wide, chained left to
        // right by END_OF on the previous id.
        labelWorld = createLabel(1);
        labelAlarm = createLabel(2);
        labelStopwatch = createLabel(4);
        labelTimer = createLabel(5);

        // Needs labelWorld already set, since createIcon reads its id for the ABOVE rule.
        iconWorld = createIcon(6);
        iconClock = createIcon(7);
        iconStopwatch = createIcon(9);
        iconTimer = createIcon(10);

        // Applies the stored page's colours; setMode also writes the same value back.
        setMode(AlarmStorage.getPage(getContext()));
    }

    public void setMode(int mode) {
        // Saves mode even when it is outside 1 to 4, and in that case every tab stays in the
        // default colour.
        SharedPreferences pre = getContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        pre.edit().putInt("page", mode).apply();

        int c_default = getResources().getColor(R.color.c_default);
        int c_selected = getResources().getColor(R.color.c_selected);
        // Everything is reset to the default colour first, so only the selected tab ends up
        // highlighted.
        iconWorld.setColorFilter(c_default);
        iconClock.setColorFilter(c_default);
        iconStopwatch.setColorFilter(c_default);
        iconTimer.setColorFilter(c_default);
        labelWorld.setTextColor(c_default);
        labelAlarm.setTextColor(c_default);
        labelStopwatch.setTextColor(c_default);
        labelTimer.setTextColor(c_default);
        if (mode == 1) {
            iconWorld.setColorFilter(c_selected);
            labelWorld.setTextColor(c_selected);
        } else if (mode == 2) {
            iconClock.setColorFilter(c_selected);
            labelAlarm.setTextColor(c_selected);
        } else if (mode == 3) {
            iconStopwatch.setColorFilter(c_selected);
            labelStopwatch.setTextColor(c_selected);
        } else if (mode == 4) {
            iconTimer.setColorFilter(c_selected);
            labelTimer.setTextColor(c_selected);
        }
    }

    public final ImageView createIcon(int id) {
        // Each tab is a quarter of the screen width: 1080 px gives 270 px cells and padding 270 /
        // 14 = 19, doubled to 38 at the top and zero at the bottom.
        int sizeScreen = getResources().getDisplayMetrics().widthPixels / 4;
        int padding = sizeScreen / 14;
        ImageView icon = new ImageView(getContext());
        icon.setOnClickListener(this);
        icon.setPadding(padding, padding * 2, padding, 0);
        icon.setId(id);
        LayoutParams p = new LayoutParams(sizeScreen, ViewGroup.LayoutParams.MATCH_PARENT);
        // Every icon is placed above labelWorld, and all labels share the bottom row, so the icons
        // form a row above them.
        p.addRule(ABOVE, labelWorld.getId());
        // Icon 6 has no END_OF rule and starts at the left; icons 7, 9 and 10 each follow the
        // previous icon.
        if (id == 6) {
            icon.setImageResource(R.drawable.ic_world);
        } else if (id == 7) {
            icon.setImageResource(R.drawable.ic_clock);
            p.addRule(END_OF, 6);
        } else if (id == 9) {
            icon.setImageResource(R.drawable.ic_stopwatch);
            p.addRule(END_OF, 7);
        } else if (id == 10) {
            icon.setImageResource(R.drawable.ic_timer);
            p.addRule(END_OF, 9);
        }
        addView(icon, p);
        return icon;
    }

    public final MediumText createLabel(int id) {
        int sizeScreen = getResources().getDisplayMetrics().widthPixels / 4;
        MediumText tvLabel = new MediumText(getContext());
        tvLabel.setId(id);
        tvLabel.setOnClickListener(this);
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8.5f);
        tvLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        tvLabel.setSingleLine();
        // Top and bottom padding come from the quarter width: 270 px gives 6 and 27.
        tvLabel.setPadding(0, sizeScreen / 40, 0, sizeScreen / 10);
        LayoutParams p = new LayoutParams(sizeScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.addRule(ALIGN_PARENT_BOTTOM);
        if (id == 1) {
            tvLabel.setText(getContext().getString(R.string.world_clock));
        } else if (id == 2) {
            tvLabel.setText(getContext().getString(R.string.alarm));
            p.addRule(END_OF, 1);
        } else if (id == 4) {
            tvLabel.setText(getContext().getString(R.string.stopwatch));
            p.addRule(END_OF, 2);
        } else if (id == 5) {
            tvLabel.setText(getContext().getString(R.string.timer));
            p.addRule(END_OF, 4);
        }
        addView(tvLabel, p);
        return tvLabel;
    }

    @Override
    public void onClick(View v) {
        int page = 0;
        switch (v.getId()) {
            case 1: {
                page = 1;
                break;
            }
            case 6: {
                page = 1;
                break;
            }
            case 2: {
                page = 2;
                break;
            }
            case 7: {
                page = 2;
                break;
            }
            case 4: {
                page = 3;
                break;
            }
            case 9: {
                page = 3;
                break;
            }
            case 5: {
                page = 4;
                break;
            }
            case 10: {
                page = 4;
                break;
            }
        }
        // Tapping the current tab does nothing; otherwise the page is shown before setMode stores
        // it.
        if (page != AlarmStorage.getPage(getContext())) {
            if (listener != null) {
                ((MainActivity) listener).showPage(page);
            }
            setMode(page);
        }
    }

    public interface ModeListener {
    }

    /**
     * MainActivity registers here in onCreate; without a listener, taps only recolour and store
     * the page.
     */
    public void setBottomMode(ModeListener listener) {
        this.listener = listener;
    }
}
