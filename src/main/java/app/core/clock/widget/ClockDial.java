/*
 * Draws a 24-hour dial: a dark ring, an orange arc from bedtime to wake-up, and the hours 0, 6, 12
 * and 18 inside the ring. Both times are public fields read only in onDraw, so the owner must call
 * invalidate after setting them. All sizes follow the view's smaller side.
 */
package app.core.clock.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.Calendar;

/**
 * The day's 24-hour dial, midnight at the top, with the sleep arc from bedtime to wake-up.
 */
public class ClockDial extends View {
    public long bedtimeMillis;
    public long wakeupMillis;
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClockDial(Context context) {
        super(context);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.parseColor("#252628"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#FF9F0A"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The angle of a time of day on the dial, in degrees clockwise from three o'clock.
     */
    public static float angleOf(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int minutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        // Canvas angles run clockwise from three o'clock, so 90 is subtracted to put midnight at
        // the top. For example, 06:00 gives 360 minutes, 90 degrees, minus 90, which is 0 (three
        // o'clock); 22:00 gives 1320 minutes, 330 degrees, minus 90, which is 240.
        return minutes * 360f / 1440 - 90;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dial is a square of the smaller side drawn from the top-left corner, so in a wide
        // view it sits at the left.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10;
        trackPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke * 0.8f);
        textPaint.setTextSize(size / 14);
        // Inset by a whole stroke width so the thick ring is not clipped at the edges.
        RectF oval = new RectF(stroke, stroke, size - stroke, size - stroke);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        float start = angleOf(bedtimeMillis);
        // Java's % keeps the sign, so 360 is added before the second %. Bedtime 22:00 (240) and
        // wake-up 06:00 (0) give -240, then 120 degrees, which is 8 hours; equal times give a
        // sweep of 0 and no arc.
        float sweep = ((angleOf(wakeupMillis) - start) % 360 + 360) % 360;
        canvas.drawArc(oval, start, sweep, false, arcPaint);
        // Hour labels every 6 hours inside the ring.
        float radius = size / 2 - stroke * 2.2f;
        for (int hour = 0; hour < 24; hour += 6) {
            // Each hour is 15 degrees, with the same offset as angleOf, so label 6 sits at three
            // o'clock, level with the 06:00 arc end.
            double angle = Math.toRadians(hour * 15 - 90);
            // Adding a third of the text size moves the baseline down so each label is roughly
            // centred on its point.
            canvas.drawText(String.valueOf(hour), (float) (size / 2 + radius * Math.cos(angle)),
                    (float) (size / 2 + radius * Math.sin(angle)) + textPaint.getTextSize() / 3, textPaint);
        }
    }
}
