package com.dornerio.clockios.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import c.i.c.b.h;

import com.dornerio.clockios.R;

/**
 * TextView fixed to the normal font, built either from code or from XML.
 */
public class MediumText extends TextView {
    public MediumText(Context context) {
        super(context);
        setTypeface(h.b(context, R.font.normal));
    }

    public MediumText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(h.b(context, R.font.normal));
    }
}
