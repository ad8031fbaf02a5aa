package com.alibaba.baichuan.android.trade.model;

/**
 * Stand-in for the Alibaba Baichuan trade SDK's trade result (com.alibaba.baichuan.android.trade.model,
 * 2.x). No trade is ever made here; the app reads none of its members.
 */
public class TradeResult {
}
