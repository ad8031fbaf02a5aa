/*
 * Full-screen image viewer that zooms with pinch or double tap, pans while zoomed, and treats a
 * single tap as "go back". Every touch is fed first to the ScaleGestureDetector and then to the
 * GestureDetector, and both funnel scale changes through zoomTo. The view's own scaleX/scaleY and
 * translation are the only zoom state. Scale 1.0 means unzoomed: panning and parent interception
 * depend on that value. Gestures that turn into a zoom call onBackCancel so the listener can drop
 * a pending back action.
 */
package com.app.utils.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 看大图的图片: 双指缩放、双击放大/还原、放大后拖动; 单击表示返回
 */
public class ImageTouchView extends ImageView {

    /**
     * Upper bound applied in zoomTo; the lower bound is fixed at 1.0, so the image never shrinks
     * below its fitted size.
     */
    private static final float MAX_SCALE = 3.0F;

    /**
     * 单击图片(返回)的回调; 手势变成缩放时 onBackCancel
     */
    public interface BackPressListener {
        void onBackKey();

        void onBackCancel();
    }

    /**
     * May stay null; every callback checks it before use.
     */
    private BackPressListener backPressListener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public ImageTouchView(Context context) {
        this(context, null);
    }

    public ImageTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (backPressListener != null) {
                    backPressListener.onBackKey();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (backPressListener != null) {
                    backPressListener.onBackCancel();
                }
                zoomTo(getScaleX() > 1.0F ? 1.0F : 2.0F);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning is ignored at scale 1.0, so an unzoomed image stays centred.
                if (getScaleX() > 1.0F) {
                    setTranslationX(getTranslationX() - distanceX);
                    setTranslationY(getTranslationY() - distanceY);
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (backPressListener != null) {
                    backPressListener.onBackCancel();
                }
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Pinch scales multiplicatively. At 2.5 with a factor of 1.5 the result is 3.75,
                // which zoomTo clamps to 3.0.
                zoomTo(getScaleX() * detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setBackPressListener(BackPressListener listener) {
        backPressListener = listener;
    }

    /**
     * All scale changes pass through here, so scale stays within 1.0 to MAX_SCALE and X and Y stay
     * equal.
     */
    private void zoomTo(float scale) {
        scale = Math.max(1.0F, Math.min(MAX_SCALE, scale));
        setScaleX(scale);
        setScaleY(scale);
        // Returning to 1.0 clears any pan offset, so the image comes back centred.
        if (scale == 1.0F) {
            setTranslationX(0);
            setTranslationY(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 按父布局里的坐标算手势, 图片自身的缩放和位移不影响手势
        MotionEvent parentEvent = MotionEvent.obtain(event);
        // getMatrix includes this view's scale and translation. Mapping through it puts the event
        // in parent coordinates, so zooming or panning does not distort the gesture distances.
        parentEvent.transform(getMatrix());
        scaleDetector.onTouchEvent(parentEvent);
        gestureDetector.onTouchEvent(parentEvent);
        // The copy comes from obtain, so it is released once both detectors are done with it.
        parentEvent.recycle();
        // 放大后拖动的是图片, 不让外层翻页
        if (getParent() != null) {
            // Re-evaluated on every event. The parent may take the gesture back only when the
            // image is unzoomed and a single finger is down.
            getParent().requestDisallowInterceptTouchEvent(getScaleX() > 1.0F || event.getPointerCount() > 1);
        }
        return true;
    }
}
