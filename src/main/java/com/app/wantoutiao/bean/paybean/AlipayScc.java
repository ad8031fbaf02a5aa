/*
 * Payment-related response entity that adds a real-name verification field, autonym, to what
 * GetTaskBean carries.
 */
package com.app.wantoutiao.bean.paybean;

import com.app.wantoutiao.bean.infor.GetTaskBean;

/**
 * 支付宝相关返回实体
 */

public class AlipayScc extends GetTaskBean {

    private String autonym;//实名认证

    public String getAutonym() {
        return autonym;
    }

    public void setAutonym(String autonym) {
        this.autonym = autonym;
    }
}
