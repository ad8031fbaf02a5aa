/*
 * Contract for share dialog events. Each event passes an untyped list, so the sender and the
 * receiver must agree on the order and types of its elements.
 */
package com.app.wantoutiao.callback;

import java.util.ArrayList;

/**
 * 分享弹框的操作回调: 分享开始、成功、失败, 以及弹框里改了页面显示(字号)
 */
public interface ActionCallback {

    void handleStart(ArrayList<Object> data);

    void handleSuccess(ArrayList<Object> data);

    void handleFail(ArrayList<Object> data);

    void changeView(ArrayList<Object> data);
}
