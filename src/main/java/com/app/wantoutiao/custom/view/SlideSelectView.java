/*
 * Font-size picker that draws its labels evenly spaced over a line, with a large dot on the
 * selected one. Every touch event snaps the selection to the nearest label and redraws, but the
 * listener hears only on lift, and only when the choice differs from where the touch began.
 * setCurrentPosition changes the selection silently, clamped to the valid indices.
 */
package com.app.wantoutiao.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.app.wantoutiao.R;

/**
 * 字号选择条: 一条线上几个档位，点选或滑到某一档即选中
 */
public class SlideSelectView extends View {

    public interface SlideSelectListener {
        void onSelect(int index);
    }

    private final String[] labels;
    private final float density;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int current;
    /** 按下时的档位 */
    private int downPosition;
    private SlideSelectListener listener;

    public SlideSelectView(Context context) {
        this(context, null);
    }

    public SlideSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The number of labels fixes the number of stops.
        labels = getResources().getStringArray(R.array.slide_font_sizes);
        density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(density);
        selectedPaint.setColor(getResources().getColor(R.color.app_theme));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(13 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSlideSelectListener(SlideSelectListener listener) {
        this.listener = listener;
    }

    /** 当前档位(不通知监听) */
    public void setCurrentPosition(int position) {
        current = Math.max(0, Math.min(position, labels.length - 1));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent; height is 56dp unless the parent's spec limits it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.round(56 * density), heightMeasureSpec));
    }

    /**
     * Width 500 with 5 labels gives margin 50 and step 100, so stops sit at 50, 150, 250, 350 and
     * 450, each centred in its fifth.
     */
    private float pointX(int index) {
        float margin = getWidth() / (2f * labels.length);
        return margin + index * (getWidth() - 2 * margin) / (labels.length - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The line runs at 70% of the height, and label baselines sit at 35%.
        float lineY = getHeight() * 0.7f;
        canvas.drawLine(pointX(0), lineY, pointX(labels.length - 1), lineY, linePaint);
        for (int i = 0; i < labels.length; i++) {
            float x = pointX(i);
            canvas.drawText(labels[i], x, getHeight() * 0.35f, textPaint);
            // The selected dot has a 7dp radius in the theme colour; the others have 3dp in line
            // grey.
            canvas.drawCircle(x, lineY, (i == current ? 7 : 3) * density, i == current ? selectedPaint : linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Remembers the starting stop, so a tap on it or a slide back to it is not reported.
            downPosition = current;
        }
        int nearest = 0;
        // On a tie the lower index wins, since only a strictly smaller distance replaces it.
        for (int i = 1; i < labels.length; i++) {
            if (Math.abs(event.getX() - pointX(i)) < Math.abs(event.getX() - pointX(nearest))) {
                nearest = i;
            }
        }
        current = nearest;
        invalidate();
        // 松手时才通知，滑动中只移动选中点
        if (event.getAction() == MotionEvent.ACTION_UP && current != downPosition && listener != null) {
            listener.onSelect(current);
        }
        // Consumes every event, so moves and the final up keep arriving here.
        return true;
    }
}
