package com.app.wantoutiao.custom.components.share;

import android.view.View;

import com.app.wantoutiao.bean.other.ReshareData;
import com.app.wantoutiao.share.DialogManager;
import com.app.wantoutiao.share.ShareManager;

class ReshareClickListener implements View.OnClickListener {
    final ShareJsBridge bridge;
    final ReshareData reshareData;

    ReshareClickListener(ShareJsBridge bridge, ReshareData reshareData) {
        this.bridge = bridge;
        this.reshareData = reshareData;
    }


    @Override
    public void onClick(View v) {
        if (reshareData != null) {
            ShareManager.getInstance().share(reshareData.getShareInfo(), "被封禁分享");
            DialogManager.getInstance().dismiss();
        }
    }
}
