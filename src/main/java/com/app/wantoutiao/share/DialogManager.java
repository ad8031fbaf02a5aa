/*
 * Holds at most one content dialog and one loading dialog, and each replaces its predecessor when
 * shown. The text-dialog overload builds its view and hands it to the general show, which sizes
 * the window from an attribute map. A callback set through setCallback is taken only by the next
 * text dialog, and release drops it along with both dialogs. The content dialog's activity is
 * remembered so resume can drop a dialog whose page is finishing.
 */
package com.app.wantoutiao.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.utils.util.ScreenUtils;
import com.app.wantoutiao.R;

import java.util.HashMap;

/**
 * 对话框管理: 同一时间一个对话框和一个加载框
 */
public class DialogManager {

    private static DialogManager instance;

    private Dialog dialog;

    private Dialog loadingDialog;

    /**
     * Set by show and cleared by dismiss and resume; only used to check whether the page is
     * finishing.
     */
    private Activity activity;

    private DialogCallback callback;

    /**
     * 文字对话框的按钮回调
     */
    public interface DialogCallback {
        void onDialogConfirm();

        void onDialogCancel();
    }

    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    /**
     * 下一个文字对话框的回调; 没有回调时按钮只关闭对话框
     */
    public void setCallback(DialogCallback callback) {
        // Must come before show, which reads the callback and clears it.
        this.callback = callback;
    }

    /**
     * 文字对话框: title, desc, btnPosi, btnNega (没有的按钮不显示)
     */
    public void show(Activity activity, HashMap<String, String> attrs) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_text, null);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(attrs.get("title"));
        ((TextView) view.findViewById(R.id.dialog_desc)).setText(attrs.get("desc"));
        // Captured, then cleared, so a later text dialog without setCallback gets close-only
        // buttons instead of this callback.
        final DialogCallback dialogCallback = callback;
        callback = null;
        setButton((TextView) view.findViewById(R.id.dialog_positive), attrs.get("btnPosi"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a callback the button does not close the dialog; the callback must call
                // dismiss itself.
                if (dialogCallback != null) {
                    dialogCallback.onDialogConfirm();
                } else {
                    dismiss();
                }
            }
        });
        setButton((TextView) view.findViewById(R.id.dialog_negative), attrs.get("btnNega"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogCallback != null) {
                    dialogCallback.onDialogCancel();
                } else {
                    dismiss();
                }
            }
        });
        // Text dialogs are 280 dp wide, with height fitted to the content.
        HashMap<String, Object> options = new HashMap<>();
        options.put("width", 280);
        show(view, activity, options, null);
    }

    private void setButton(TextView button, String text, View.OnClickListener listener) {
        // Hidden when the attr is missing or "", e.g. a dialog without btnNega shows a single
        // button.
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(text);
            button.setOnClickListener(listener);
        }
    }

    /**
     * 显示自定义View; attrs: width/height (dp, 不大于0时自适应), touchOutside (点外部关闭), anim (窗口动画style)
     */
    public void show(View view, Activity activity, HashMap<String, Object> attrs, DialogInterface.OnDismissListener dismissListener) {
        // Closes any earlier content dialog and leaves the loading dialog alone.
        dismiss();
        this.activity = activity;
        dialog = new Dialog(activity, R.style.CustomDialogStyle);
        dialog.setContentView(view);
        dialog.setOnDismissListener(dismissListener);
        // touchOutside must be a Boolean, and width, height and anim must be Integers, or the
        // casts throw ClassCastException.
        if (attrs.get("touchOutside") != null) {
            dialog.setCanceledOnTouchOutside((Boolean) attrs.get("touchOutside"));
        }
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            if (attrs.get("width") != null && (Integer) attrs.get("width") > 0) {
                // e.g. a width of 280 becomes 280 dp in pixels for this screen; 0 or a negative
                // value keeps the style's width.
                params.width = ScreenUtils.dip2px(activity, (Integer) attrs.get("width"));
            }
            if (attrs.get("height") != null && (Integer) attrs.get("height") > 0) {
                params.height = ScreenUtils.dip2px(activity, (Integer) attrs.get("height"));
            }
            window.setAttributes(params);
            if (attrs.get("anim") != null) {
                // anim is a style resource id for the window animations.
                window.setWindowAnimations((Integer) attrs.get("anim"));
            }
        }
        dialog.show();
    }

    /**
     * 加载框
     */
    public void showLoading(Activity activity) {
        showLoading(activity, null);
    }

    public void showLoading(Activity activity, String text) {
        // Replaces any loading dialog shown before.
        dismissLoading();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null);
        if (!TextUtils.isEmpty(text)) {
            ((TextView) view.findViewById(R.id.loading_text)).setText(text);
        }
        loadingDialog = new Dialog(activity, R.style.CustomDialogStyle);
        loadingDialog.setContentView(view);
        // Outside taps do not close it.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        activity = null;
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * 页面回到前台时: 对话框所在页面已关闭则丢弃它
     */
    public void resume() {
        // Drops the references without dismissing, because the dialog's activity is already
        // finishing.
        if (activity != null && activity.isFinishing()) {
            dialog = null;
            activity = null;
        }
    }

    /**
     * 页面销毁时: 关闭全部对话框, 不再持有回调
     */
    public void release() {
        dismiss();
        dismissLoading();
        // Also forgets a callback that was set but not yet used.
        callback = null;
    }
}
