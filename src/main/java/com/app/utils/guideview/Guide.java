/*
 * Draws a translucent black layer over the whole activity window, cuts a hole around one target
 * view, and places extra content views around that hole. GuideBuilder collects the settings and
 * components, and createGuide passes them to the constructor, which converts the dp sizes to
 * pixels once. show measures the target's position in the window, inflates each component's view
 * in list order and attaches the layer to the decor view. onLayout then places child i using
 * component i, so children and components must stay in the same order. Touches and the back key
 * lead to dismiss, which runs an optional exit animation before detaching and notifying the
 * listener.
 */
package com.app.utils.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import java.util.List;

/**
 * 引导层: 盖在整个页面上的半透明遮罩，目标控件处挖出高亮区，旁边放说明内容
 */
public class Guide extends FrameLayout {

    /**
     * Anchor values returned by GuideComponent.getAnchor. Any value other than the four sides,
     * such as ANCHOR_OVER, leaves the child aligned by fit on both axes, so it sits over the
     * highlight.
     */
    public static final int ANCHOR_LEFT = 1;
    public static final int ANCHOR_RIGHT = 2;
    public static final int ANCHOR_TOP = 3;
    public static final int ANCHOR_BOTTOM = 4;
    public static final int ANCHOR_OVER = 5;

    /**
     * Fit values for GuideComponent.getFitPosition; any value other than FIT_END or FIT_CENTER
     * behaves as FIT_START.
     */
    public static final int FIT_START = 16;
    public static final int FIT_END = 32;
    public static final int FIT_CENTER = 48;

    private final View targetView;
    private final float density;
    private final int padding;
    private final float corner;
    private final boolean overlayTarget;
    private final boolean outsideTouchable;
    private final int exitAnimationId;
    private final GuideBuilder.OnVisibilityChangedListener listener;
    private final List<GuideComponent> components;
    /**
     * Highlight rectangle in window coordinates, set once in show and read by onLayout and onDraw.
     * The layer is sized to match the decor view, so these coordinates are used directly as the
     * layer's own.
     */
    private final RectF targetRect = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean cancelable = true;
    private boolean shouldCheckLocInWindow = true;
    /**
     * Set by the first dismiss so that repeated taps or back presses during the exit animation do
     * not start it again. It is never cleared, so one Guide is dismissed only once.
     */
    private boolean dismissing;

    Guide(Context context, GuideBuilder builder) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        targetView = builder.targetView;
        // Example: a targetPadding of 8 dp at density 2.0 gives 16 px on every side of the target.
        padding = Math.round(builder.targetPadding * density);
        corner = builder.targetCorner * density;
        overlayTarget = builder.overlayTarget;
        outsideTouchable = builder.outsideTouchable;
        exitAnimationId = builder.exitAnimationId;
        listener = builder.listener;
        components = builder.components;
        // Only the alpha comes from the builder; the default of 150 out of 255 gives a mask about
        // 59% opaque.
        paint.setColor(Color.argb(builder.alpha, 0, 0, 0));
        // EVEN_ODD turns the inner rounded rectangle added in onDraw into a hole in the outer
        // full-size rectangle, instead of painting it twice.
        path.setFillType(Path.FillType.EVEN_ODD);
        // FrameLayout skips onDraw by default; without this call the mask would not be painted.
        setWillNotDraw(false);
        // Makes requestFocus in show succeed, so dispatchKeyEvent receives the back key.
        setFocusableInTouchMode(true);
    }

    /** 按返回键是否关闭; 不能关闭时返回键也不交给页面 */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /** 为 true 时目标不在窗口内就不显示 */
    public void setShouldCheckLocInWindow(boolean shouldCheckLocInWindow) {
        this.shouldCheckLocInWindow = shouldCheckLocInWindow;
    }

    public void show(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int[] location = new int[2];
        targetView.getLocationInWindow(location);
        // Grows the target's bounds by padding on each side. Example: a 100x40 view at (20, 300)
        // with padding 16 gives the rectangle (4, 284)-(136, 356).
        targetRect.set(location[0] - padding, location[1] - padding,
                location[0] + targetView.getWidth() + padding, location[1] + targetView.getHeight() + padding);
        // The check uses the decor view's current size. A rectangle wholly outside it ends show
        // here without attaching anything, so neither onShown nor onDismissed is called.
        if (shouldCheckLocInWindow && !targetRect.intersects(0, 0, decor.getWidth(), decor.getHeight())) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Children are added in component order, which onLayout relies on to pair child i with
        // component i.
        for (GuideComponent component : components) {
            addView(component.getView(inflater), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // The layer is added after the decor view's existing children, so it draws over the
        // activity's content.
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        requestFocus();
        if (listener != null) {
            listener.onShown();
        }
    }

    public void dismiss() {
        // A layer that was never shown, or has already been removed, has no parent, so the call
        // does nothing.
        if (dismissing || getParent() == null) {
            return;
        }
        dismissing = true;
        // -1 is the builder's default and means no exit animation, so removal happens at once.
        if (exitAnimationId == -1) {
            remove();
            return;
        }
        Animation exit = AnimationUtils.loadAnimation(getContext(), exitAnimationId);
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画回调在绘制中，移除放到之后
                post(new Runnable() {
                    @Override
                    public void run() {
                        remove();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(exit);
    }

    /**
     * Detaches from the decor view and then reports onDismissed; this is reached only through
     * dismiss.
     */
    private void remove() {
        ((ViewGroup) getParent()).removeView(this);
        if (listener != null) {
            listener.onDismissed();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Assumes every child was added by show in component order; any other child added to
            // this layout would be paired with the wrong component.
            GuideComponent component = components.get(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            // Both coordinates start from the fit alignment along the target. The anchor then
            // replaces one of them, so the child sits just outside that side of the highlight.
            int left = fit(component.getFitPosition(), targetRect.left, targetRect.right, width);
            int top = fit(component.getFitPosition(), targetRect.top, targetRect.bottom, height);
            // Example: ANCHOR_BOTTOM with FIT_CENTER, a 200 px wide child and a highlight from x 4
            // to 136 give left = round((4+136-200)/2) = -30, and top equal to the highlight's
            // bottom.
            switch (component.getAnchor()) {
                case ANCHOR_LEFT:
                    left = Math.round(targetRect.left) - width;
                    break;
                case ANCHOR_RIGHT:
                    left = Math.round(targetRect.right);
                    break;
                case ANCHOR_TOP:
                    top = Math.round(targetRect.top) - height;
                    break;
                case ANCHOR_BOTTOM:
                    top = Math.round(targetRect.bottom);
                    break;
                default:
                    break;
            }
            // Adds the dp offset, then clamps the child inside the layer, so the -30 above becomes
            // 0. A child wider than the layer ends at 0, because max is applied last.
            left = Math.max(0, Math.min(left + Math.round(component.getOffsetX() * density), getWidth() - width));
            top = Math.max(0, Math.min(top + Math.round(component.getOffsetY() * density), getHeight() - height));
            child.layout(left, top, left + width, top + height);
        }
    }

    /** 在 start~end 这段上放一个长 size 的内容 */
    private static int fit(int fit, float start, float end, int size) {
        // FIT_END aligns the far edge with end, FIT_CENTER centres the content, and any other
        // value aligns the near edge with start. Example: start 10, end 110 and size 40 give 70,
        // 40 and 10.
        if (fit == FIT_END) {
            return Math.round(end) - size;
        } else if (fit == FIT_CENTER) {
            return Math.round((start + end - size) / 2);
        }
        return Math.round(start);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw from the current size: the full-layer rectangle plus,
        // unless overlayTarget is set, the rounded highlight, which the even-odd rule leaves
        // unpainted.
        path.reset();
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (!overlayTarget) {
            path.addRoundRect(targetRect, corner, corner, Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false declines the gesture so the views below receive it. Otherwise every
        // touch, including one on the highlight, is consumed, and ACTION_UP dismisses.
        if (outsideTouchable) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and up events of the back key are consumed. Only ACTION_UP dismisses, and
        // only when cancelable is set.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (cancelable && event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
