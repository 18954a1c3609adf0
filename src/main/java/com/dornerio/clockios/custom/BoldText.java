/*
 * TextView that replaces its typeface with the R.font.bold font when it is inflated from XML with
 * attributes.
 */
package com.dornerio.clockios.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.dornerio.clockios.R;

public class BoldText extends TextView {
    public BoldText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(ResourcesCompat.getFont(context, R.font.bold));
    }
}
