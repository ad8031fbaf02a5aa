/*
 * Tracks open activities in push order so the app can find the top one, finish particular ones or
 * all of them, and cap how many pages of one detail type stay open. Entries are removed when they
 * are finished through this class, or pruned once they are finishing or destroyed, and prune runs
 * before most reads. Only getInstance is synchronized; the list itself has no locking.
 */
package com.app.wantoutiao.manager;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 打开的Activity栈
 */
public class ActivityStack {

    /** 最多保留的文章详情页数 */
    private static final int MAX_NEWS_ACTIVITIES = 3;

    private static ActivityStack instance;

    /**
     * Oldest first; the last element is the top.
     */
    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void push(Activity activity) {
        prune();
        activities.add(activity);
    }

    /** 栈顶仍在运行的Activity，没有时为null */
    public Activity getTopActivity() {
        prune();
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void finishTop() {
        finishActivity(getTopActivity());
    }

    public void finishActivity(Activity activity) {
        // Null, as finishTop passes on an empty stack, is ignored.
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }

    public void finishAllOf(Class<?> cls) {
        // Iterates over a copy because finishActivity removes from the list. The class match is
        // exact, so subclasses are not finished.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                finishActivity(activity);
            }
        }
    }

    public boolean hasActivity(Class<?> cls) {
        prune();
        for (Activity activity : activities) {
            if (activity.getClass() == cls) {
                return true;
            }
        }
        return false;
    }

    /** 同一种详情页层层打开时，关掉最早的，只留最近几页 */
    public void trimNewsActivities(Activity current) {
        prune();
        List<Activity> news = new ArrayList<>();
        for (Activity activity : activities) {
            // Collects other activities of exactly the current class, oldest first.
            if (activity != current && activity.getClass() == current.getClass()) {
                news.add(activity);
            }
        }
        // Finishes all but the newest three. For example, five older pages means the first two are
        // closed, leaving three plus the current one.
        for (int i = 0; i < news.size() - MAX_NEWS_ACTIVITIES; i++) {
            finishActivity(news.get(i));
        }
    }

    /** 退出应用 */
    public void exit(Context context) {
        for (Activity activity : new ArrayList<>(activities)) {
            finishActivity(activity);
        }
    }

    /** 去掉已经结束的Activity */
    private void prune() {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Activities finished outside this class are dropped here rather than at the moment
            // they finish.
            if (activity.isFinishing() || activity.isDestroyed()) {
                iterator.remove();
            }
        }
    }
}
