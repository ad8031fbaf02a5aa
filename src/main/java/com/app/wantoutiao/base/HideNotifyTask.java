/*
 * Runnable posted by BaseListActivity.showLoadResult that hides the notice text after its 2-second
 * delay; it holds the activity until it runs.
 */
package com.app.wantoutiao.base;

import android.view.View;

/**
* @Desc 隐藏提示信息
*/
class HideNotifyTask implements Runnable{

    final BaseListActivity<?> listActivity;

    HideNotifyTask(BaseListActivity<?> listActivity) {
        this.listActivity = listActivity;
    }

    @Override
    public void run() {
        listActivity.notifyText.setVisibility(View.GONE);
    }
}
