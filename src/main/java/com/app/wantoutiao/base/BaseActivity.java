/*
 * Common base for the app's screens. On creation it pushes the activity onto the shared
 * ActivityStack, locks portrait, optionally wraps the content in a base layout that subclasses
 * fill through addContentView, and can set up a swipe gesture detector and a tinted status bar.
 * Touch events reach that detector first. The header helpers look up views by id and do nothing
 * when a view is absent. HTTP calls are tagged with requestTag so onDestroy can cancel them.
 * Launching and leaving screens add slide animations, back closes through ActivityStack, and the
 * resume and pause hooks notify two analytics libraries.
 */
package com.app.wantoutiao.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.utils.util.StatusBarHelper;
import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.R;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.callback.SwipeBackGestureListener;
import com.app.wantoutiao.config.AppConfig;
import com.app.wantoutiao.manager.ActivityStack;
import com.app.wantoutiao.share.BlacklistManager;
import com.app.wantoutiao.share.HttpHelper;
import com.baidu.mobstat.StatService;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 项目内基类
 */
public class BaseActivity extends PermissionActivity {

    // 跳转传值键
    public static final int TYPE_DEFAULT = 1;
    /**
     * Intent extra keys. The banner adapters put the article id under EXTRA_PARAMETER1 and "1"
     * under EXTRA_PARAMETER2.
     */
    public static final String EXTRA_PARAMETER1 = "parameter1";
    public static final String EXTRA_PARAMETER2 = "parameter2";



    // 请求标记，用于取消请求
    public String requestTag = "BaseActivity";

    /**
     * Created in onCreate only when gestureEnabled is true and no detector is set yet, so a
     * subclass may assign its own before super.onCreate runs.
     */
    protected GestureDetector gestureDetector;


    public Activity currentActivity;


    /**
     * onCreate reads useContentLayout and gestureEnabled, and setStylerBar reads statusBarTinted
     * during onCreate. Subclasses must set all three before super.onCreate, for example in field
     * initializers. When useContentLayout is false, contentContainer stays null and both
     * addContentView overloads take their error path.
     */
    protected boolean useContentLayout = true;

    protected boolean gestureEnabled = true;

    /**
     * Time of the last accepted doBack click, in milliseconds.
     */
    protected long lastBackTime = 0;

    public boolean fullScreen;
    /**
     * False by default, which makes setStylerBar do nothing unless a subclass turns it on.
     */
    protected boolean statusBarTinted;

    /**
     * 页面容器
     */
    private ViewGroup contentContainer;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed first so the stack holds this activity. onBackPressed later closes screens
        // through ActivityStack.finishTop instead of finish().
        ActivityStack.getInstance().push(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (useContentLayout) {
            //set content layout
            contentContainer = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_base, null);
            setContentView(contentContainer);
        }
        currentActivity = this;
        if (gestureEnabled && gestureDetector == null) {

            gestureDetector = new GestureDetector(getApplicationContext(), new SwipeBackGestureListener(this));
        }

        setStylerBar(R.color.app_theme);

    }

    // 重写，处理所有触屏事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (null != gestureDetector && gestureEnabled) {
            // When the detector reports the event as handled, it is swallowed and no child view
            // receives it. Otherwise dispatch continues as usual.
            boolean isSwipe = gestureDetector.onTouchEvent(event);
            if (isSwipe) {

                return true;
            }
        } else {

            return super.dispatchTouchEvent(event);
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * 关闭回退
     */
    public void doBack(View view) {

        // Debounce: a tap counts only if more than 500 ms have passed since the last accepted one.
        // Taps at 10000 and 10300 ms drop the second (300 is not over 500), and a third at 10600
        // passes. lastBackTime starts at 0, so the first tap passes.
        long curTime = System.currentTimeMillis();
        if (curTime - lastBackTime > 500) {
            lastBackTime = curTime;
            onBackPressed();
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {

        // This overload takes a String and sits beside Activity.setTitle(CharSequence). Null or
        // empty text leaves the header as it was, and a layout without page_head_title is ignored.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = (TextView) findViewById(R.id.page_head_title);
            if (titleView != null) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置标题右边图标
     */
    protected ImageView setTitleRightImage(int iconId) {

        // Returns null when the layout has no page_head_function view, so callers must check the
        // result before using it.
        ImageView rightImage = (ImageView) findViewById(R.id.page_head_function);
        if (rightImage != null) {
            rightImage.setVisibility(View.VISIBLE);
            rightImage.setImageResource(iconId);
        }

        return rightImage;
    }

    /**
     * 设置标题右边文字
     */
    protected TextView setTitleRightText(String title) {

        TextView rightText = (TextView) findViewById(R.id.page_head_function_text);
        if (rightText != null) {
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(title);
        }

        return rightText;
    }

    /**
     * 设置标题是否显示
     */
    protected void setTitleShow(boolean visibility) {

        RelativeLayout title = (RelativeLayout) findViewById(R.id.rl_apptitle);
        if (title != null) {
            title.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置标题背景颜色
     */
    protected void setTitleBgColor(int resourceId) {

        RelativeLayout title = (RelativeLayout) findViewById(R.id.rl_apptitle);
        if (title != null) {
            // resourceId must be a color resource id; it is resolved here to the color value.
            title.setBackgroundColor(getResources().getColor(resourceId));
        }
    }

    /**
     * 动态加载基础layout
     */
    protected void addContentView(int layoutResID) {

        // Inflated without a parent, so the root's layout_* attributes are dropped and the
        // container's default params apply. With no container or no view, a toast is posted and
        // the screen backs out.
        View view = getLayoutInflater().inflate(layoutResID, null);
        if (contentContainer != null && view != null) {
            contentContainer.addView(view);
        } else {
            ToastUtils.postToast(getString(R.string.exception_page_back));
            onBackPressed();
        }
    }

    /**
     * 动态加载基础layout
     */
    protected void addContentView(View view) {
        if (contentContainer != null && view != null) {
            contentContainer.addView(view);
        } else {
            ToastUtils.postToast(getString(R.string.exception_page_back));
            onBackPressed();
        }
    }

    /**
     * 动态改变基础背景
     */
    protected void changeBaseActivityBg(int id) {
        if (contentContainer != null) {
            contentContainer.setBackgroundResource(id);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // 基本数据请求，以requestTag标记，页面销毁时取消
    protected void addPostRequest(@NonNull String url, @NonNull Type dtoClazz, Map<String, String> params, @NonNull RequestCallback<?> callback) {
        HttpHelper.request(url, dtoClazz, requestTag, params, callback);
    }

    protected void addPostCacheRequest(@NonNull String url, @NonNull Type dtoClazz, Map<String, String> params, @NonNull RequestCallback<?> callback) {

        // Same as addPostRequest but goes through HttpHelper.postWithCache. All three request
        // helpers pass requestTag, so the cancel in onDestroy applies to each.
        HttpHelper.postWithCache(url, dtoClazz, requestTag, params, callback);
    }

    protected void addGetRequest(@NonNull String url, @NonNull Type dtoClazz, @NonNull RequestCallback<?> callback) {
        HttpHelper.get(url, dtoClazz, requestTag, callback);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // overridePendingTransition must come right after the start call to apply to it, so every
        // launch from a subclass slides in from the right.
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);

        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    public void onBackPressed() {
        // super is not called; closing is left to ActivityStack.finishTop, and only the exit
        // animation is set here.
        ActivityStack.getInstance().finishTop();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the matching calls in onPause so each analytics library sees when the screen
        // is visible.
        StatService.onResume(this);
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        com.umeng.analytics.MobclickAgent.onPause(this);
        // BlacklistManager is paused whenever any screen built on this class leaves the
        // foreground.
        BlacklistManager.getInstance().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests made under requestTag once the screen is gone.
        HttpHelper.cancel(requestTag);
    }


    protected void setStylerBar(int ic_colorBar) {

        // Tints only when both AppConfig.translucentStatusBar and statusBarTinted are true. Otherwise the
        // status bar is left unchanged.
        if (AppConfig.translucentStatusBar && statusBarTinted) {
            // The translucent window flag is set before the helper is enabled and given the color.
            setTranslucentStatus(true);
            StatusBarHelper tintManager = new StatusBarHelper(this);
            tintManager.setEnabled(true);
            tintManager.setColor(ic_colorBar);
        }
    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS by OR or AND-NOT on the window attributes, then
     * writes them back with setAttributes so the window applies the change. The flag exists from
     * API level 19, hence TargetApi.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }

        win.setAttributes(winParams);
    }

}
