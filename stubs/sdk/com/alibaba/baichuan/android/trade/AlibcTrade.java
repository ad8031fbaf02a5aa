package com.alibaba.baichuan.android.trade;

import android.app.Activity;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcPage;

import java.util.Map;

/**
 * Stand-in for the Alibaba Baichuan trade SDK's AlibcTrade (com.alibaba.baichuan.android.trade,
 * 2.x). Taobao cannot be opened here: show() reports the failure to the callback. The app always
 * passes null for the Taoke params and the extra params.
 */
public class AlibcTrade {

    /**
     * Opens nothing, unlike the SDK: it always calls onFailure and returns -1.
     */
    public static int show(Activity activity, AlibcPage page, AlibcShowParams showParams, Object taokeParams,
                           Map<String, String> exParams, AlibcTradeCallback callback) {
        if (callback != null) {
            callback.onFailure(-1, "无法打开淘宝");
        }
        return -1;
    }
}
