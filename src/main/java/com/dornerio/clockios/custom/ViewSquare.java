package com.dornerio.clockios.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.core.clock.widget.ClockDial;

/**
 * Fills the whole layout with one ClockDial child.
 */
public class ViewSquare extends RelativeLayout {

    public ClockDial content;

    public ViewSquare(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new ClockDial(getContext());
        // -1 is MATCH_PARENT, so the dial is sized to match the parent in both directions.
        addView(content, new LayoutParams(-1, -1));
    }
}
