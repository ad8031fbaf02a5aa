package com.app.wantoutiao.ad;

import com.app.wantoutiao.base.bean.DataBean;

/**
 * <b>功能描述：</b>返回数据data为字符串
 *
 */
final class StringDataBeanToken extends com.google.gson.reflect.TypeToken<DataBean<String>>{}
