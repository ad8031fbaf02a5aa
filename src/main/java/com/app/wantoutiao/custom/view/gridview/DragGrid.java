/*
 * Grid that lets the user long-press an item and drag it to reorder, with the first two positions
 * fixed. dispatchTouchEvent records where the finger went down, and onItemLongClick uses that
 * point to float a snapshot of the pressed cell in its own window. onTouchEvent then moves the
 * snapshot and swaps adapter items as the finger crosses cells. The adapter must be a DragAdapter,
 * and full-height measuring comes from OtherGridView.
 */
package com.app.wantoutiao.custom.view.gridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.app.wantoutiao.adapter.DragAdapter;

/**
 * 用户频道的表格: 长按一个频道后拖到别的位置排序(前两个固定); 高度放得下所有行
 */
public class DragGrid extends OtherGridView implements AdapterView.OnItemLongClickListener {

    /** 前两个频道固定，不能拖动 */
    private static final int FIXED_COUNT = 2;

    /**
     * Non-null only while a drag is in progress; onTouchEvent uses it as the drag flag.
     */
    private ImageView dragView;
    private WindowManager.LayoutParams dragParams;
    /**
     * Current adapter position of the dragged item, updated after each swap.
     */
    private int dragPosition;
    /** 按下点在屏幕上的位置 */
    private int downX;
    private int downY;
    /** 按下点在拖动的格子里的位置 */
    private int offsetX;
    private int offsetY;

    public DragGrid(Context context) {
        super(context);
        setOnItemLongClickListener(this);
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw screen coordinates are recorded on every down because the long-click callback
            // receives no touch position.
            downX = (int) ev.getRawX();
            downY = (int) ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < FIXED_COUNT) {
            // Returning false leaves the long press unconsumed for the two fixed items.
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // This is the finger's offset inside the cell. For example, a down at (520, 900) on a cell
        // at (480, 860) gives (40, 40), so the snapshot keeps the same spot under the finger.
        offsetX = downX - location[0];
        offsetY = downY - location[1];
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        // The drawing cache is rebuilt, copied into its own bitmap, then turned off again.
        Bitmap snapshot = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        dragView = new ImageView(getContext());
        dragView.setImageBitmap(snapshot);
        // The floating window is not touchable, so touch events keep reaching the grid under the
        // floating image.
        dragParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        // Top-left gravity makes x and y absolute screen coordinates, matching
        // getLocationOnScreen.
        dragParams.gravity = Gravity.TOP | Gravity.LEFT;
        dragParams.x = location[0];
        dragParams.y = location[1];
        getWindowManager().addView(dragView, dragParams);
        dragPosition = position;
        // 拖动时外层不要滚动
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The floating image follows the raw finger position minus the grab offset.
                dragParams.x = (int) ev.getRawX() - offsetX;
                dragParams.y = (int) ev.getRawY() - offsetY;
                getWindowManager().updateViewLayout(dragView, dragParams);
                // pointToPosition takes view-local coordinates and returns INVALID_POSITION (-1)
                // off any item. The check below rejects that value along with the fixed positions.
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position >= FIXED_COUNT && position != dragPosition) {
                    ((DragAdapter) getAdapter()).exchange(dragPosition, position);
                    dragPosition = position;
                }
                // Moves are consumed here without reaching GridView, so the grid does not scroll
                // during a drag.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up or cancel removes the floating window and clears the flag, and the event then
                // still goes to GridView.
                getWindowManager().removeView(dragView);
                dragView = null;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private WindowManager getWindowManager() {
        return (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
