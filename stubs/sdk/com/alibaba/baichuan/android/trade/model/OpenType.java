package com.alibaba.baichuan.android.trade.model;

/**
 * Stand-in for the Alibaba Baichuan trade SDK's OpenType (com.alibaba.baichuan.android.trade.model):
 * only the way the app uses, in the Taobao app.
 */
public enum OpenType {
    Native
}
