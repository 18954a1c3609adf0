/*
 * TextView that applies the R.font.normal font in both constructors, so it gets the same typeface
 * whether built in code, as ViewDay and ViewMode do, or inflated from XML.
 */
package com.dornerio.clockios.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.dornerio.clockios.R;

public class MediumText extends TextView {
    public MediumText(Context context) {
        super(context);
        setTypeface(ResourcesCompat.getFont(context, R.font.normal));
    }

    public MediumText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(ResourcesCompat.getFont(context, R.font.normal));
    }
}
