/*
 * Shares the reward for a tagged share row, then closes HomeFragment's chestDialog on every click.
 * The share label depends on the data's type: "2" and "5" give one label, "3" gives "QQ", and
 * anything else gets the default label.
 */
package com.app.wantoutiao.view.main.fragment;

import android.view.View;

import com.app.wantoutiao.R;
import com.app.wantoutiao.bean.share.ShareImgData;
import com.app.wantoutiao.share.ShareManager;

/**
 * The opened chest's dialog: a share row (tagged with its ShareImgData) shares the reward, the
 * confirm button closes the dialog.
 */
class ShareClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    ShareClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The chest_btn2 button never shares, even when tagged; untagged views only close the
        // dialog.
        if (view.getId() != R.id.chest_btn2 && view.getTag() instanceof ShareImgData) {
            ShareImgData data = (ShareImgData) view.getTag();
            // The default label, kept for any other type, e.g. "4".
            String channel = "朋友圈";
            if ("2".equals(data.getType()) || "5".equals(data.getType())) {
                channel = "微信";
            } else if ("3".equals(data.getType())) {
                channel = "QQ";
            }
            // The chosen channel name is appended to a fixed prefix to form the share label.
            ShareManager.getInstance().share(data, "宝箱分享-" + channel);
        }
        // Any click closes the dialog, shared or not, but only while it is showing.
        if (fragment.chestDialog != null && fragment.chestDialog.isShowing()) {
            fragment.chestDialog.dismiss();
        }
    }
}
