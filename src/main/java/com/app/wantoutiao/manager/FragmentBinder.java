/*
 * Holds the bottom tab switcher of the main screen and shows a red-envelope dialog. onPageShown
 * shows the dialog for a page when the user is logged out, or logged in but not signed in, at most
 * once per page until onUserLogin clears that record. Tapping the image sends a logged-out user to
 * login and a logged-in one to the task screen. Only one dialog is kept, and every path closes it
 * through dismiss.
 */
package com.app.wantoutiao.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.app.wantoutiao.R;
import com.app.wantoutiao.adapter.FragmentSwitcher;
import com.app.wantoutiao.view.user.usertask.TaskActivity;

import java.util.HashSet;
import java.util.Set;

/**
 * 主界面的红包: 记住底部tab的切换器; 首页、我的页开始显示时, 未登录或今天还没签到的用户每次运行看到一次红包弹窗,
 * 点开红包去登录或去签到
 */
public class FragmentBinder {

    private static FragmentBinder instance;

    /**
     * Set by bind; getCurrentTab returns -1 while it is still null.
     */
    private FragmentSwitcher switcher;
    private Dialog dialog;
    /** 本次运行已弹过红包的页面 */
    private final Set<String> shownPages = new HashSet<>();

    public static synchronized FragmentBinder getInstance() {
        if (instance == null) {
            instance = new FragmentBinder();
        }
        return instance;
    }

    public void bind(FragmentSwitcher switcher) {
        this.switcher = switcher;
    }

    /** 当前显示的底部tab; 主界面还没有时为 -1 */
    public int getCurrentTab() {
        return switcher != null ? switcher.getCurrentTab() : -1;
    }

    /** page 页("0"首页, "1"我的)开始显示 */
    public void onPageShown(Activity activity, String page) {
        UserManager userManager = UserManager.getInstance();
        // Short-circuit: getUser is only read when isLogin is true, so a logged-out user counts as
        // not signed.
        boolean signed = userManager.isLogin() && userManager.getUser().getTask().getSignIn();
        // add returns false for a page already in the set, so it doubles as the once-per-page
        // guard; e.g. showing "0" twice opens the dialog only the first time.
        if (!signed && activity != null && !activity.isFinishing() && shownPages.add(page)) {
            show(activity, null);
        }
    }

    /** 红包弹窗: 未登录去登录, 已登录去任务中心签到 */
    public void show(final Activity activity, DialogInterface.OnKeyListener keyListener) {
        // Closes any earlier envelope so only one is on screen.
        dismiss();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_newhongbao_1, null);
        view.findViewById(R.id.img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (!UserManager.getInstance().isLogin()) {
                    UserManager.getInstance().login(activity);
                } else {
                    Intent intent = new Intent(activity, TaskActivity.class);
                    intent.putExtra("is_sigin", "is_sigin");
                    activity.startActivity(intent);
                }
            }
        });
        // Taps on the rest of the layout only close the dialog; the image handles its own taps
        // above.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog = new Dialog(activity, R.style.CustomDialogStyle);
        dialog.setContentView(view);
        // keyListener may be null, as onPageShown passes it.
        dialog.setOnKeyListener(keyListener);
        dialog.show();
    }

    /** 登录成功(登录广播): 关掉去登录的红包, 登录后的页面可再提示签到 */
    public void onUserLogin() {
        dismiss();
        // Emptying the set lets each page show the envelope again after login, now leading to
        // sign-in.
        shownPages.clear();
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
