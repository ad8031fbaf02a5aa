package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.android.trade.model.TradeResult;

/**
 * Stand-in for the Alibaba Baichuan trade SDK's callback (com.alibaba.baichuan.android.trade.callback,
 * 2.x form with TradeResult).
 */
public interface AlibcTradeCallback {

    void onTradeSuccess(TradeResult tradeResult);

    void onFailure(int code, String msg);
}
