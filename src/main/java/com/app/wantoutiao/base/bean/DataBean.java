/*
 * Envelope for every server reply: a code, a msg and a typed data payload. Callers test noError or
 * noErrorData before reading data, and use getNnderstoodMsg for text to show.
 */
package com.app.wantoutiao.base.bean;

import android.text.TextUtils;

/**
 * 服务器返回数据的外层结构: code, msg, data
 */
public class DataBean<T> {

    /** 请求成功的返回码 */
    public static final String CODE_OK = "0";

    private static final String ERROR_MSG = "网络不给力,请稍候再试";

    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean noError() {
        // The constant comes first, so a missing code gives false instead of throwing.
        return CODE_OK.equals(code);
    }

    public boolean noErrorData() {
        return noError() && data != null;
    }

    /** 给用户看的提示: 服务器的消息，没有时用通用提示 */
    public String getNnderstoodMsg() {
        return TextUtils.isEmpty(msg) ? ERROR_MSG : msg;
    }

    /** 返回内容为空时使用的数据 */
    public static String getDefaultJson() {
        // Carries code -1, so a reply built from it fails noError.
        return "{\"code\":\"-1\",\"msg\":\"" + ERROR_MSG + "\",\"data\":null}";
    }

    public static String getErrorMsg() {
        return ERROR_MSG;
    }
}
