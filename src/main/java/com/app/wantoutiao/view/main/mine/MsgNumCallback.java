/*
 * Handles the unread-message response for MineFragment. On success, the result is cast to DataBean
 * and used to toggle the fragment's message dot, while errors leave the dot as it was. The dot is
 * shown when either the system count or the board count is a non-empty string that
 * NumberUtil.parseInt, given a fallback of 0, turns into a positive number.
 */
package com.app.wantoutiao.view.main.mine;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.app.utils.util.NumberUtil;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.message.MsgNum;
import com.app.wantoutiao.callback.RequestCallback;

class MsgNumCallback extends RequestCallback {
    final MineFragment fragment;

    MsgNumCallback(final MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final Object data) {
        // The cast relies on MsgNumTypeToken having parsed the response as DataBean<MsgNum>.
        updateMsgDot((DataBean) data);
    }

    @Override
    public void onError(final VolleyError error) {

    }

    /**
     * 更新消息的小圆点显示
     *
     * @param msgNumInfo 未读消息数据
     */
    public void updateMsgDot(DataBean<MsgNum> msgNumInfo) {
        // When noErrorData is false, or the fragment's view has not been built, the dot keeps its
        // previous state.
        if (msgNumInfo.noErrorData()) {
            View msgDot = fragment.msgDot;
            if (msgDot != null) {
                MsgNum msgNum = msgNumInfo.getData();
                final String systemNum = msgNum.getSysMsgNum();
                final String boardMsgNum = msgNum.getBoardMsg();
                // For example, system "0" with board "3" shows the dot, while "" and "0" hide it.
                if ((!TextUtils.isEmpty(systemNum) && NumberUtil.parseInt(systemNum, 0) > 0)
                        || (!TextUtils.isEmpty(boardMsgNum) && NumberUtil.parseInt(boardMsgNum, 0) > 0)) {
                    msgDot.setVisibility(View.VISIBLE);
                } else {
                    msgDot.setVisibility(View.GONE);
                }
            }
        }

    }
}
