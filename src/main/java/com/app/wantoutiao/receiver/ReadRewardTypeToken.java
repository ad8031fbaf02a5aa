/*
 * Gson type token describing DataBean<GetTaskBean> for the read-reward response.
 */
package com.app.wantoutiao.receiver;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.GetTaskBean;

class ReadRewardTypeToken extends com.google.gson.reflect.TypeToken<DataBean<GetTaskBean>> {

}
