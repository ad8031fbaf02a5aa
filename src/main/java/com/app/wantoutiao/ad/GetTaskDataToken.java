package com.app.wantoutiao.ad;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.GetTaskBean;

/**
 * @packageName com.app.wantoutiao.ad
 * @describe 任务状态
 */
final class GetTaskDataToken extends com.google.gson.reflect.TypeToken<DataBean<GetTaskBean>>{}
