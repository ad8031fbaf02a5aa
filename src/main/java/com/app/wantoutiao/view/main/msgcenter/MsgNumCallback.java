/*
 * Shows the board-message count from the message-count reply in the activity's badge view, or
 * hides the badge when there is no usable count. Errors are ignored, so the badge keeps whatever
 * state it already had.
 */
package com.app.wantoutiao.view.main.msgcenter;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.app.utils.util.NumberUtil;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.message.MsgNum;
import com.app.wantoutiao.callback.RequestCallback;

class MsgNumCallback extends RequestCallback {

    final UserMsgActivity activity;

    MsgNumCallback(UserMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        updateBadge((DataBean<MsgNum>) data);
    }

    @Override
    public void onError(VolleyError error) {
    }

    public void updateBadge(DataBean<MsgNum> dataBean) {
        if (dataBean.noErrorData() && activity.badgeView != null) {
            String boardMsgNum = dataBean.getData().getBoardMsg();
            // The badge is hidden for an empty count, for text that NumberUtil.parseInt turns into
            // its fallback 0, and for values such as "0" or "-2"; "3" shows the text 3.
            if (TextUtils.isEmpty(boardMsgNum) || NumberUtil.parseInt(boardMsgNum, 0) <= 0) {
                activity.badgeView.setVisibility(View.GONE);
            } else {
                activity.badgeView.setVisibility(View.VISIBLE);
                activity.badgeView.setText(boardMsgNum);
            }
        }
    }
}
