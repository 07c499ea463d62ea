/*
 * Stand-in for the MagicProgressCircle view of the com.liulishuo.magicprogresswidget library,
 * which no registry here serves. It keeps the part of its API the app calls (setStartColor,
 * setEndColor, setPercent) and draws a ring: a light track with an arc over the percent, shaded
 * from the start colour to the end colour, clockwise from the top.
 */
package com.liulishuo.magicprogresswidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class MagicProgressCircle extends View {

    private static final int TRACK_COLOR = Color.parseColor("#E6E6E6");

    private int startColor = Color.parseColor("#FF00FFED");
    private int endColor = Color.parseColor("#FFED00FF");
    private float percent;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public MagicProgressCircle(Context context) {
        this(context, null);
    }

    public MagicProgressCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagicProgressCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
        invalidate();
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
        invalidate();
    }

    /**
     * The filled share of the ring, from 0 to 1; larger values fill it, smaller ones empty it.
     */
    public void setPercent(float percent) {
        this.percent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float stroke = Math.max(2f, size / 10f);
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = (size - stroke) / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStrokeWidth(stroke);

        paint.setShader(null);
        paint.setColor(TRACK_COLOR);
        canvas.drawCircle(cx, cy, radius, paint);

        if (percent <= 0f) {
            return;
        }
        SweepGradient gradient = new SweepGradient(cx, cy, new int[]{startColor, endColor},
                new float[]{0f, percent});
        // The gradient starts at 3 o'clock; turn it to start at the top like the arc.
        Matrix rotate = new Matrix();
        rotate.setRotate(-90f, cx, cy);
        gradient.setLocalMatrix(rotate);
        paint.setShader(gradient);
        paint.setColor(Color.BLACK);
        canvas.drawArc(oval, -90f, 360f * percent, false, paint);
    }
}
