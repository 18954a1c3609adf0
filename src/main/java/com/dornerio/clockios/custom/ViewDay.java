/*
 * Builds a horizontal row of seven day toggles numbered 1 to 7, separated by weighted spacers.
 * selectedDays holds the chosen day numbers. A tap toggles one number, repaints the backgrounds
 * through refreshSelection and mirrors the change into the listener's settings.repeatDays. setArr
 * replaces the whole selection without touching the listener.
 */
package com.dornerio.clockios.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dornerio.clockios.R;

import app.alarm.ui.SleepFragment;

import java.util.ArrayList;

public class ViewDay extends LinearLayout implements View.OnClickListener {
    public MediumText[] dayViews;
    public ArrayList<Integer> selectedDays = new ArrayList<>();
    public DayListener listener;

    public ViewDay(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        dayViews = new MediumText[7];
        // The leading spacer weighs 1.5, as does the trailing one after the last day, while gaps
        // between days weigh 1, so the fixed-size day cells stay centred.
        View view1 = new View(getContext());
        LinearLayout.LayoutParams params1 = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.5f);
        addView(view1, params1);
        int tvWidth = (int) getResources().getDimension(R.dimen.size_tv_day);

        for (int i = 0; i < dayViews.length; i++) {
            dayViews[i] = new MediumText(getContext());
            dayViews[i].setBackgroundResource(R.drawable.bg_day_not_choose);
            dayViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            dayViews[i].setGravity(Gravity.CENTER);
            dayViews[i].setTextColor(Color.BLACK);

            int dayOfWeek = i + 1;
            // Number 1 maps to the first S, and 7 falls through to the last S, so the cell at
            // index i stands for day i + 1.
            dayViews[i].setText(dayOfWeek == 1 ? "S" : dayOfWeek == 2 ? "M" : dayOfWeek == 3 ? "T" : dayOfWeek == 4 ? "W" : dayOfWeek == 5 ? "T" : dayOfWeek == 6 ? "F" : "S");
            dayViews[i].setOnClickListener(this);
            LinearLayout.LayoutParams params3 = new LayoutParams(tvWidth, tvWidth);
            addView(dayViews[i], params3);
            View view2;
            LinearLayout.LayoutParams params4;
            if (i == dayViews.length - 1) {
                view2 = new View(getContext());
                params4 = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.5f);
            } else {
                view2 = new View(getContext());
                params4 = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            }
            addView(view2, params4);
        }
    }

    public void setDayResult(DayListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        try {
            for (int i = 0; i < dayViews.length; i++) {
                if (dayViews[i] == v) {
                    // If the tapped day is already selected it is removed, and the method returns
                    // at once so the loop never advances over the changed list.
                    for (Integer day : selectedDays) {
                        int dayOfWeek = i + 1;
                        if (dayOfWeek == day) {
                            // day is an Integer, so this removes by value, not by index.
                            selectedDays.remove(day);
                            refreshSelection();
                            if (listener != null) {
                                ((SleepFragment) listener).settings.repeatDays.remove(Integer.valueOf(dayOfWeek));
                            }
                            return;
                        }
                    }
                    // Reached only when the day was not found in selectedDays, so each number is
                    // added at most once per tap.
                    int day = i + 1;
                    selectedDays.add(day);
                    refreshSelection();
                    if(listener != null){
                        ((SleepFragment) listener).settings.repeatDays.add(day);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during a toggle, such as the listener not being a SleepFragment, is
            // only logged.
            Log.d("TAG", "appdev >> " + e);
        }
    }

    /**
     * Resets every cell to the unselected background, then marks each cell whose number appears in
     * selectedDays; a duplicate just marks the same cell again.
     */
    public final void refreshSelection() {
        for (int i = 0; i < dayViews.length; i++) {
            dayViews[i].setBackgroundResource(R.drawable.bg_day_not_choose);
            for (Integer day : selectedDays) {
                int dayOfWeek = i + 1;
                if (dayOfWeek == day) {
                    dayViews[i].setBackgroundResource(R.drawable.bg_day_choose);
                    break;
                }
            }
        }
    }

    public void setArr(ArrayList<Integer> arr) {
        selectedDays.clear();
        selectedDays.addAll(arr);
        refreshSelection();
    }

    public interface DayListener {
    }
}
