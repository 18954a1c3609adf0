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

/**
 * Row of seven day buttons with spacers, weighted 1.5 at both ends and 1 between buttons, so the
 * buttons stay centred.
 */
public class ViewDay extends LinearLayout implements View.OnClickListener {
    public MediumText[] dayViews;
    /**
     * Holds day numbers 1 to 7, where 1 is the first button, labelled "S".
     */
    public ArrayList<Integer> selectedDays = new ArrayList<>();
    public DayListener listener;

    public ViewDay(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        dayViews = new MediumText[7];
        View startSpacer = new View(getContext());
        LinearLayout.LayoutParams startParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.5f);
        addView(startSpacer, startParams);
        int tvWidth = (int) getResources().getDimension(R.dimen.size_tv_day);

        for (int i = 0; i < dayViews.length; i++) {
            dayViews[i] = new MediumText(getContext());
            dayViews[i].setBackgroundResource(R.drawable.bg_day_not_choose);
            dayViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            dayViews[i].setGravity(Gravity.CENTER);
            dayViews[i].setTextColor(Color.BLACK);

            int dayOfWeek = i + 1;
            dayViews[i].setText(dayOfWeek == 1 ? "S" : dayOfWeek == 2 ? "M" : dayOfWeek == 3 ? "T" : dayOfWeek == 4 ? "W" : dayOfWeek == 5 ? "T" : dayOfWeek == 6 ? "F" : "S");
            dayViews[i].setOnClickListener(this);
            LinearLayout.LayoutParams dayParams = new LayoutParams(tvWidth, tvWidth);
            addView(dayViews[i], dayParams);
            View spacer;
            LinearLayout.LayoutParams spacerParams;
            if (i == dayViews.length - 1) {
                spacer = new View(getContext());
                spacerParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.5f);
            } else {
                spacer = new View(getContext());
                spacerParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            }
            addView(spacer, spacerParams);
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
                    // Removing inside the for-each is only allowed because of the return right
                    // after it; continuing the loop would throw ConcurrentModificationException.
                    for (Integer day : selectedDays) {
                        int dayOfWeek = i + 1;
                        if (dayOfWeek == day) {
                            selectedDays.remove(day);
                            refreshSelection();
                            if (listener != null) {
                                ((SleepFragment) listener).settings.repeatDays.remove(Integer.valueOf(dayOfWeek));
                            }
                            return;
                        }
                    }
                    int day = i + 1;
                    selectedDays.add(day);
                    refreshSelection();
                    if(listener != null){
                        ((SleepFragment) listener).settings.repeatDays.add(day);
                    }
                }
            }
        } catch (Exception e) {
            Log.d("TAG", "appdev >> " + e);
        }
    }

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

    /**
     * Copies the given days, so later changes to arr are not seen here.
     */
    public void setArr(ArrayList<Integer> arr) {
        selectedDays.clear();
        selectedDays.addAll(arr);
        refreshSelection();
    }

    /**
     * Marker type only; code that uses it casts to the concrete class.
     */
    public interface DayListener {
    }
}
