/*
 * Shows a bottom comment input for an article, or for a reply to one comment, and posts the text
 * to the server. A logged-out user is sent to login instead and must open the input again
 * afterwards. One dialog is held: a new input closes the old one and a successful post closes it.
 * A failed post leaves it open so the text can be sent again. The caller's CommentCallback hears
 * the start, the saved comment or the network error.
 */
package com.app.wantoutiao.share;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.comment.CommentDetail;
import com.app.wantoutiao.bean.comment.NormalComment;
import com.app.wantoutiao.callback.CommentCallback;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.config.ApiConfig;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.manager.UserManager;
import com.google.gson.reflect.TypeToken;

/**
 * 写评论的输入框: 评论文章或回复一条评论，发给服务器，服务器收下的评论交给回调; 没登录时先去登录
 */
public class CommentManager {

    private static CommentManager instance;

    private Dialog dialog;

    public static synchronized CommentManager getInstance() {
        if (instance == null) {
            instance = new CommentManager();
        }
        return instance;
    }

    /**
     * 打开输入框; parent 是被回复的评论，为 null 时评论文章; 请求以 tag 标记
     */
    public void showCommentDialog(Activity activity, final String tag, final String articleId, final CommentDetail parent,
                                  final CommentCallback callback) {
        // Returns without a dialog; the login result goes to the activity and this call is not
        // repeated.
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().login(activity);
            return;
        }
        // Closes any earlier input so only one is held.
        release();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_comment, null);
        final EditText input = (EditText) view.findViewById(R.id.comment_input);
        if (parent != null) {
            // Only the hint changes for a reply; the typed text carries no name.
            input.setHint("回复" + parent.getNickName() + ":");
        }
        view.findViewById(R.id.comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so spaces alone count as empty and are not sent.
                String content = input.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showText("评论内容不能为空");
                    return;
                }
                publish(tag, articleId, parent, content, callback);
            }
        });
        dialog = new Dialog(activity, R.style.CustomDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // Docked at the bottom across the full width, with its height fitted to the content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private void publish(String tag, String articleId, CommentDetail parent, String content, final CommentCallback callback) {
        RequestParams params = new RequestParams();
        params.put("uid", UserManager.getInstance().getUserId());
        params.put("articleId", articleId);
        params.put("content", content);
        // "0" marks a comment on the article itself; otherwise the parent comment's id is sent.
        params.put("parentCmtId", parent == null ? "0" : parent.getId());
        HttpHelper.addCommonParams(params);
        HttpHelper.request(ApiConfig.PUBLISH_COMMENT_URL, new TypeToken<DataBean<NormalComment>>() {
        }.getType(), tag, params, new RequestCallback<DataBean<NormalComment>>() {
            @Override
            public void onStart() {
                // Runs when the request starts, before any result.
                callback.commentStart();
            }

            @Override
            public void onSuccess(DataBean<NormalComment> bean) {
                // A server error shows its message, keeps the dialog open, and the callback hears
                // nothing.
                if (!bean.noErrorData()) {
                    ToastUtils.showText(bean.getNnderstoodMsg());
                    return;
                }
                // The input closes only after the server accepted the comment.
                release();
                ToastUtils.showText("评论成功");
                callback.commentSuccess(bean.getData());
            }

            @Override
            public void onError(VolleyError error) {
                // A network failure shows the generic message and passes the error to commentFail,
                // and the dialog stays open.
                ToastUtils.showText(DataBean.getErrorMsg());
                callback.commentFail(error);
            }
        });
    }

    /**
     * 页面销毁时关闭输入框
     */
    public void release() {
        // Also called by showCommentDialog and after a successful post.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
