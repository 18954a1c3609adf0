/*
 * Draws two stroked paths with round caps and joins, each 7 dp wide: a solid track and a gradient
 * progress line. Both paths start empty and are public. onDraw paints only what they currently
 * hold, so whatever fills them decides the shape.
 */
package com.dornerio.clockios.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dornerio.clockios.R;

public class ClockView extends View {

    public Paint progressPaint;
    public Paint trackPaint;
    public RectF bounds;
    public Path progressPath;
    public Path trackPath;

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The clock dimension sets both the gradient's height and the square that bounds is inset
        // from.
        int sizeShader = (int) getResources().getDimension(R.dimen.size_clock);
        progressPath = new Path();
        trackPath = new Path();
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeJoin(Paint.Join.ROUND);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        // Vertical gradient from y=0 to y=sizeShader; MIRROR reflects it for any stroke drawn
        // beyond that span.
        progressPaint.setShader(new LinearGradient(0, 0, 0, sizeShader, Color.parseColor("#f8a211"), Color.parseColor("#fe9f03"), Shader.TileMode.MIRROR));
        progressPaint.setStrokeWidth(computeStrokeWidth(getContext()));

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeJoin(Paint.Join.ROUND);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.parseColor("#252628"));
        trackPaint.setStrokeWidth(computeStrokeWidth(getContext()));

        // Inset by one stroke width on every side; sizeShader 300 px with a 21 px stroke gives
        // 21,21 to 279,279.
        bounds = new RectF(computeStrokeWidth(getContext()),computeStrokeWidth(getContext()),sizeShader-computeStrokeWidth(getContext()),sizeShader-computeStrokeWidth(getContext()));
    }

    public final int computeStrokeWidth(Context context) {
        int dp = 7;
        Resources r = context.getResources();
        // Converts 7 dp to pixels, and the cast truncates: density 3.0 gives 21, density 1.5 gives
        // 10 (10.5 truncated).
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                r.getDisplayMetrics());
        return (int) px;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track is drawn first so that the progress path paints over it.
        canvas.drawPath(trackPath, trackPaint);
        canvas.drawPath(progressPath, progressPaint);

    }

}
