/*
 * Fills the invite section of the mine screen from a successful share-info response, but only
 * while the fragment's root view exists. It sets the title and description, attaches the
 * fragment's click listener to the four share icons and tags each icon with the ShareImgData of
 * the matching type. The click handler reads those tags later. Errors leave the section unchanged.
 */
package com.app.wantoutiao.view.main.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.share.MyShareBean;
import com.app.wantoutiao.bean.share.ShareImgData;
import com.app.wantoutiao.callback.RequestCallback;

import java.util.List;

class ShareInfoCallback extends RequestCallback {
    final MineFragment fragment;

    ShareInfoCallback(MineFragment mineFragment) {
        fragment = mineFragment;
    }

    @Override
    public void onSuccess(Object obj) {
        handleShareInfo((DataBean) obj);
    }

    @Override
    public void onError(VolleyError error) {
    }

    public void handleShareInfo(DataBean<MyShareBean> dataBean) {
        if (dataBean.noErrorData() && fragment.rootView != null) {
            TextView titleView = (TextView) fragment.rootView.findViewById(R.id.yaoqingpengyou);
            TextView descView = (TextView) fragment.rootView.findViewById(R.id.yaoqingpengyou_desc);
            // Text is replaced only when both strings are non-empty and both views exist, so a
            // half-filled response keeps the layout's own text.
            if (!(TextUtils.isEmpty(dataBean.getData().getActivityTitle()) || TextUtils.isEmpty(dataBean.getData().getActivityDesc()) || titleView == null || descView == null)) {
                titleView.setText(dataBean.getData().getActivityTitle());
                descView.setText(dataBean.getData().getActivityDesc());
            }
            View momentsView = fragment.rootView.findViewById(R.id.imageView_wechatmoments);
            View wechatView = fragment.rootView.findViewById(R.id.imageView_wechat);
            View qqView = fragment.rootView.findViewById(R.id.imageView_qq);
            View faceView = fragment.rootView.findViewById(R.id.imageView_face);
            // Listeners are attached even when the share list is empty or null; the icons then
            // have no tag and their clicks return early.
            momentsView.setOnClickListener(fragment.clickListener);
            wechatView.setOnClickListener(fragment.clickListener);
            qqView.setOnClickListener(fragment.clickListener);
            faceView.setOnClickListener(fragment.clickListener);
            List<ShareImgData> shareList = dataBean.getData().getShareList();
            if (shareList != null && shareList.size() > 0) {
                // Type 2 or 5 goes to the wechat icon, 1 or 4 to moments, 3 to qq and 7 to face;
                // other types are skipped. A later entry of the same group overwrites an earlier
                // tag.
                for (int i = 0; i < shareList.size(); i++) {
                    ShareImgData shareImgData = shareList.get(i);
                    if ("2".equals(shareImgData.getType()) || "5".equals(shareImgData.getType())) {
                        wechatView.setTag(shareImgData);
                    } else if ("1".equals(shareImgData.getType()) || "4".equals(shareImgData.getType())) {
                        momentsView.setTag(shareImgData);
                    } else if ("3".equals(shareImgData.getType())) {
                        qqView.setTag(shareImgData);
                    } else if ("7".equals(shareImgData.getType())) {
                        faceView.setTag(shareImgData);
                    }
                }
            }
        }
    }
}
