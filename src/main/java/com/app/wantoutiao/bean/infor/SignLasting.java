package com.app.wantoutiao.bean.infor;

/**
 * 连续签到记录中的一天
 */
public class SignLasting {
}
