/*
 * Drives the avatar screen's load view through the preset-list request: loading on start, then an
 * error, an empty state or a filled grid. On success it builds a new AvatarAdapter over the
 * returned list and stores it on the activity. AvatarItemClickListener reads that same adapter, so
 * the grid items and their selection flags live in one place.
 */
package com.app.wantoutiao.view.user.userinfo.activity;

import com.android.volley.VolleyError;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.AvatarBean;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.view.user.userinfo.adapter.AvatarAdapter;

import java.util.List;

/**
 * Fills the avatar grid with the server's preset avatars.
 */
class AvatarListCallback extends RequestCallback {

    final AvatarActivity activity;

    AvatarListCallback(AvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.loadView.showLoading(null);
    }

    @Override
    public void onSuccess(Object data) {
        DataBean<List<AvatarBean>> dataBean = (DataBean<List<AvatarBean>>) data;
        // A reply that fails noErrorData shows the server's message, and getData is never touched
        // on that path.
        if (!dataBean.noErrorData()) {
            activity.loadView.showError(dataBean.getNnderstoodMsg());
        } else if (dataBean.getData().isEmpty()) {
            activity.loadView.showEmpty(null);
        } else {
            // Each successful load replaces the adapter, so selection flags on earlier items go
            // with it.
            activity.adapter = new AvatarAdapter(dataBean.getData(), activity);
            activity.avatarGrid.setAdapter(activity.adapter);
            activity.loadView.hideLoading();
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Network failures show a fixed string resource instead of a server message.
        activity.loadView.showError(activity.getString(R.string.neterror));
    }
}
