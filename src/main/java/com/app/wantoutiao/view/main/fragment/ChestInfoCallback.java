/*
 * Turns a chest-info response into the home fragment's chest countdown and first-load flag. For
 * chest type "2" with a non-zero militarPay, it also shows the chest dialog and copies gold and
 * cash onto the logged-in user's task. A network error only shows a toast and sets firstLoad.
 * Every parsed response, good or bad, ends by starting the fragment's chest timer.
 */
package com.app.wantoutiao.view.main.fragment;

import android.text.TextUtils;

import com.app.utils.util.NumberUtil;
import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.ChestBean;
import com.app.wantoutiao.callback.RequestCallback;
import com.app.wantoutiao.manager.UserManager;

/**
 * Request callback for chest info data.
 */
class ChestInfoCallback extends RequestCallback {
    final HomeFragment fragment;
    final String chestType;

    ChestInfoCallback(HomeFragment fragment, String chestType) {
        this.fragment = fragment;
        this.chestType = chestType;
    }

    @Override
    public void onSuccess(Object result) {
        this.handleChestInfo((DataBean)result);
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        ToastUtils.showText("网络错误");
        this.fragment.firstLoad = true;
    }

    public void handleChestInfo(DataBean<ChestBean> bean) {
        if(bean.noErrorData()) {
            ChestBean data = bean.getData();
            if(!TextUtils.isEmpty(data.getNextOpenTime())) {
                // Times are parsed as longs, with 0 for unparsable text. curTime 1000 and
                // nextOpenTime 1060 give a countdown of 60, while a curTime at or past
                // nextOpenTime gives 0.
                if(NumberUtil.parseLong(data.getCurTime(), 0L) >= NumberUtil.parseLong(data.getNextOpenTime(), 0L)) {
                    this.fragment.chestCountdown = 0;
                } else {
                    this.fragment.chestCountdown = (int)(NumberUtil.parseLong(data.getNextOpenTime(), 0L) - NumberUtil.parseLong(data.getCurTime(), 0L));
                }
            } else {
                // -1 is neither 0 nor positive, so CountdownHandler ignores ticks while it is set.
                this.fragment.chestCountdown = -1;
            }

            this.fragment.firstLoad = false;
            if("2".equals(this.chestType) && !TextUtils.isEmpty(data.getMilitarPay()) && !"0".equals(data.getMilitarPay()) && this.fragment.rootView != null) {
                this.fragment.showChestDialog(data);
                if(UserManager.getInstance().isLogin()) {
                    UserManager.getInstance().getUser().getTask().setGold(data.getGold());
                    UserManager.getInstance().getUser().getTask().setCash(data.getCash());
                }

                // On success, firstLoad ends true after the dialog path and false otherwise.
                this.fragment.firstLoad = true;
            }
        } else {
            this.fragment.chestCountdown = -1;
            this.fragment.firstLoad = true;
        }

        this.fragment.startChestTimer();
    }
}
