/*
 * Layout that, on creation, adds a ClockDial child stretched to match its own width and height.
 */
package com.dornerio.clockios.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.core.clock.widget.ClockDial;

public class ViewSquare extends RelativeLayout {

    public ClockDial content;

    public ViewSquare(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new ClockDial(getContext());
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
