/*
 * Lets the user move news channels between a draggable grid of their own channels and a grid of
 * other channels. A tap adds the channel to the opposite adapter, takes an image snapshot of the
 * tapped view and, 50 ms later, hands the move to a locate task. moveItem then slides the snapshot
 * across a layer over the window and leaves the finish to MoveAnimationListener. On back, both
 * lists are saved through ChannelManager when the user grid reports a change.
 */
package com.app.wantoutiao.view.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.adapter.DragAdapter;
import com.app.wantoutiao.adapter.OtherAdapter;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.bean.config.ChannelItem;
import com.app.wantoutiao.custom.view.gridview.DragGrid;
import com.app.wantoutiao.custom.view.gridview.OtherGridView;
import com.app.wantoutiao.manager.ChannelManager;
import com.app.wantoutiao.view.main.MainActivity;

import java.util.ArrayList;

public class ChannelActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * These fields are package-private so same-package tasks and listeners that receive this
     * activity can reach the lists, adapters, grids and flag.
     */
    ArrayList<ChannelItem> otherItems = new ArrayList<ChannelItem>();
    ArrayList<ChannelItem> userItems = new ArrayList<ChannelItem>();
    /**
     * While true, onItemClick ignores every tap, so a second move cannot begin during one in
     * progress.
     */
    boolean animating = false;
    DragAdapter userAdapter;
    OtherAdapter otherAdapter;
    DragGrid userGrid;
    OtherGridView otherGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class already sees gestures turned off when its
        // own onCreate runs.
        gestureEnabled = false;
        super.onCreate(savedInstanceState);
        addContentView(R.layout.channel);

        // initView must run first, because initData sets adapters and listeners on the grids it
        // looks up.
        initView();
        initData();
    }

    private void initData() {
        // Both lists replace the empty ones the fields start with, and the casts need
        // ChannelManager to return ArrayList instances.
        userItems = (ArrayList<ChannelItem>) ChannelManager.getInstance().getChannels();
        otherItems = (ArrayList<ChannelItem>) ChannelManager.getInstance().getOtherChannels();

        userAdapter = new DragAdapter(this, userItems);
        userGrid.setAdapter(userAdapter);
        otherAdapter = new OtherAdapter(this, otherItems);
        otherGrid.setAdapter(otherAdapter);

        otherGrid.setOnItemClickListener(this);
        userGrid.setOnItemClickListener(this);
    }

    private void initView() {
        setTitle("频道管理");
        userGrid = (DragGrid) findViewById(R.id.userGridView);
        otherGrid = (OtherGridView) findViewById(R.id.otherGridView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (animating) {
            return;
        }

        switch (parent.getId()) {
            case R.id.userGridView:
                // 移除动画
                if (position != 0 && position != 1) {
                    ImageView moveImageView = snapshot(view);
                    if (moveImageView != null) {
                        TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                        final int[] startLocation = new int[2];
                        // The text view's position in the window becomes the start point of the
                        // move animation.
                        newTextView.getLocationInWindow(startLocation);
                        final ChannelItem channel = ((DragAdapter) parent.getAdapter()).getItem(position);// 获取点击的频道内容
                        // The tapped channel is added to the other grid's adapter after
                        // setVisible(false) is called on it. The rest of the move goes to a task
                        // posted 50 ms later with the snapshot, start point, channel and position.
                        otherAdapter.setVisible(false);
                        otherAdapter.addItem(channel);
                        new Handler().postDelayed(new ChannelItemLocateTask(this, moveImageView, startLocation,
                                channel, position), 50L);
                    }
                }

                break;

            case R.id.otherGridView:
                final ImageView moveImageView = snapshot(view);
                if (moveImageView != null) {
                    TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                    final int[] startLocation = new int[2];
                    newTextView.getLocationInWindow(startLocation);
                    final ChannelItem channel = ((OtherAdapter) parent.getAdapter()).getItem(position);// 获取点击的频道内容
                    // This mirrors the user-grid case, except that any position can be tapped and
                    // the channel goes to the user grid's adapter.
                    userAdapter.setVisible(false);
                    userAdapter.addItem(channel);
                    new Handler().postDelayed(new OtherChannelLocateTask(this, moveImageView, startLocation, channel,
                            position), 50L);
                }
                break;

            default:
                break;
        }
    }

    /**
     * item的移动动画
     */
    final void moveItem(View moveImageView, final int[] startLocation, int[] endLocation,
                        final ChannelItem channel, final GridView gridView) {
        // The snapshot is pinned at its own window position by margins in a full-screen layer,
        // then translated over 300 ms. For example, offsets (40, 500) to (200, 180) carry it 160
        // px right and 320 px up.
        int[] initLocation = new int[2];
        moveImageView.getLocationInWindow(initLocation);
        final ViewGroup moveViewGroup = createAnimationLayer();
        View moveView = attachView(moveViewGroup, moveImageView, initLocation);
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1],
                endLocation[1]);
        moveAnimation.setDuration(300L);
        AnimationSet moveAnimationSet = new AnimationSet(true);
        // fillAfter is off, so the snapshot does not stay drawn at the end point. The listener
        // gets the layer, the view and the grid the channel left to finish the move.
        moveAnimationSet.setFillAfter(false);
        moveAnimationSet.addAnimation(moveAnimation);
        moveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new MoveAnimationListener(this, moveViewGroup, moveView, gridView));
    }

    private View attachView(ViewGroup animationLayer, View view, int[] location) {
        int x = location[0];
        int y = location[1];
        animationLayer.addView(view);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = x;
        params.topMargin = y;
        view.setLayoutParams(params);
        return view;
    }

    /**
     * 创建移动的ITEM对应的ViewGroup层
     */
    private ViewGroup createAnimationLayer() {
        // A new match-parent LinearLayout is added on top of the decor view so the image can
        // travel over both grids; every call adds one more layer.
        ViewGroup animationLayer = (ViewGroup) this.getWindow().getDecorView();
        LinearLayout animationLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        animationLayout.setLayoutParams(lp);
        animationLayer.addView(animationLayout);
        return animationLayout;
    }

    /**
     * 获取移动的VIEW
     */
    private ImageView snapshot(View v) {
        // Any old drawing cache is dropped so a fresh one is drawn. The bitmap is copied so it
        // stays valid after the cache is turned off again.
        v.destroyDrawingCache();
        v.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(cache);
        return iv;
    }

    /**
     * 退出时候保存选择后数据库的设置
     */
    private void saveChannels() {
        // Stored channels are cleared first, then the user list is saved before the other list.
        ChannelManager.getInstance().clear();
        ChannelManager.getInstance().saveChannels(userAdapter.getChannels());
        ChannelManager.getInstance().saveChannels(otherAdapter.getChannels());
    }

    @Override
    public void onBackPressed() {
        // Saving and RESULT_OK happen only when the user grid's adapter reports a change;
        // otherwise the activity just closes.
        if (userAdapter.isChanged()) {
            saveChannels();
            final Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            setResult(Activity.RESULT_OK, intent);
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
