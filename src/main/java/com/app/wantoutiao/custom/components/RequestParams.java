package com.app.wantoutiao.custom.components;

import java.util.HashMap;

/**
 * 请求参数
 */
public class RequestParams extends HashMap<String, String> {
}
