package com.app.wantoutiao.ad;

import com.app.wantoutiao.bean.ad.NativeAd;

import java.util.ArrayList;

/**
 * <b>功能描述：</b>用于广告
 *
 */
final class NativeAdListToken extends com.google.gson.reflect.TypeToken<ArrayList<NativeAd>>{}
