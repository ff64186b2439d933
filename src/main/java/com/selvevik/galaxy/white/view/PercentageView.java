/*
 * Draws a ring of arcs proportional to the values given to setParts, clockwise from the top, with
 * a white gap after each arc and each arc more transparent than the last. onSizeChanged creates
 * the paints and stroke size, so it must run before a draw with parts set; setParts turns values
 * into sweep angles, and onDraw advances the shared startAngle across them.
 */
package com.selvevik.galaxy.white.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class PercentageView extends View {

    private int width;
    private int height;
    private int radius;
    private int strokeWidth;
    private Paint strokePaint;
    private Paint backgroundPaint;
    private RectF arcBounds;

    private long[] parts;
    private float[] angles;
    /**
     * Degrees left after each arc; setParts takes one gap per part out of 360.
     */
    private float gapAngle = 1;

    private int baseColor = 0x07566BEE;

    private float startAngle = -90;

    public PercentageView(Context context) {
        this(context, null);
    }

    public PercentageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        // Holds the smaller side; the stroke is an eighth of it, so a 200x160 view gets 20 px.
        this.radius = Math.min(width, height);
        this.arcBounds = new RectF();
        this.strokeWidth = (int) (radius * 1f / 8);

        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(0xFFFFFFFF);
    }

    public void setParts(long[] parts) {
        if (parts.length == 0) {
            // An empty array becomes four equal parts.
            parts = new long[]{1, 1, 1, 1};
        }

        this.parts = parts;

        angles = new float[parts.length];
        long total = 0;
        for (long partValue : parts) {
            total += partValue;
        }
        float availableAngle = 360 - (parts.length * gapAngle);
        for (int i = 0; i < angles.length; i++) {
            // Example: parts {1, 1, 2} leave 357 degrees, giving 89.25, 89.25 and 178.5.
            angles[i] = parts[i] * 1.0f / total * availableAngle;
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.v("ss", "ss");
        if (parts != null) {
            startAngle = -90;

            // With three arcs delta is 0.25, so alphas run 1, 0.75, 0.5; dividing by n+1 keeps the
            // last above zero.
            float delta = 1f / (angles.length + 1);
            float a = 1;
            for (float angle : angles) {
                drawArc(canvas, angle, withAlpha(baseColor, a));
                // Relies on arcBounds as drawArc just set it, covering the gapAngle degrees after
                // the arc.
                canvas.drawArc(arcBounds, startAngle, gapAngle, false, backgroundPaint);
                startAngle += gapAngle;
                a -= delta;
            }
        }
    }

    private void drawArc(Canvas canvas, float sweepAngle, int color) {
        strokePaint.setColor(color);
        arcBounds.set(strokeWidth, strokeWidth, width - strokeWidth,
                height - strokeWidth);

        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, strokePaint);
        startAngle += sweepAngle;
    }

    // Replaces the alpha channel of the color with the given fraction (0..1).
    private int withAlpha(int color, float alpha) {
        // Example: 0.5 gives 127, alpha 0x7F; the RGB of baseColor is kept.
        int alphaShifted = ((int) (alpha * 255)) << 24;
        int res = color & 0x00FFFFFF;
        return res | alphaShifted;
    }
}
