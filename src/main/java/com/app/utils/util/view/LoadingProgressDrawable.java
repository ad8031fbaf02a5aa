/*
 * Indeterminate loading spinner drawn as a 270-degree arc whose start angle advances on each
 * frame. start schedules run through the Drawable callback. run advances the angle, invalidates,
 * and reschedules itself while running is true. stop clears the flag and removes the pending
 * callback. onBoundsChange sizes the stroke and arc to the largest centred square.
 */
package com.app.utils.util.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * 加载中的转圈图: 一段旋转的圆弧, start 后每帧重绘
 */
public class LoadingProgressDrawable extends Drawable implements Animatable, Runnable {

    /**
     * About 16 ms per step. At 12 degrees per step, one full turn takes 30 steps, roughly 480 ms.
     */
    private static final long FRAME_DELAY = 16;
    private static final int DEGREES_PER_FRAME = 12;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int rotation;
    private boolean running;

    public LoadingProgressDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFFBBBBBB);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The arc is fitted to the shorter side, so it stays circular in non-square bounds.
        float size = Math.min(bounds.width(), bounds.height());
        float stroke = size / 10;
        paint.setStrokeWidth(stroke);
        // The rect is inset by a full stroke width. For bounds of 100x80: size 80 and stroke 8, so
        // the arc rect is 64x64 centred at the bounds centre.
        arcRect.set(bounds.centerX() - size / 2 + stroke, bounds.centerY() - size / 2 + stroke,
                bounds.centerX() + size / 2 - stroke, bounds.centerY() + size / 2 - stroke);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawArc(arcRect, rotation, 270, false, paint);
    }

    @Override
    public void start() {
        // The guard keeps repeated start calls from queuing more than one frame chain.
        if (!running) {
            running = true;
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
        }
    }

    @Override
    public void stop() {
        running = false;
        // Removes the already-queued frame so no further run happens after stop.
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        // The modulo keeps the start angle in 0..348, stepping by 12.
        rotation = (rotation + DEGREES_PER_FRAME) % 360;
        invalidateSelf();
        // Rescheduling only while running is what ends the loop after stop.
        if (running) {
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
