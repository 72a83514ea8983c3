/*
 * Clips the ImageView's drawing to the largest circle centred in the view and paints that circle
 * in the background colour first, so transparent parts of the image show the colour.
 */
package com.synerel.housekeeper.yhdd.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn inside a circle, over an optional circle background colour.
 */
public class RoundImageView extends ImageView {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(Color.TRANSPARENT);
    }

    public void setCircleBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is half the shorter side: a 200x100 view gives a circle of radius 50 centred
        // at (100, 50).
        float r = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, r, backgroundPaint);
        clip.reset();
        clip.addCircle(cx, cy, r, Path.Direction.CW);
        // save and restore keep the circular clip from reaching any later drawing.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
