package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's authorization task (com.alipay.sdk.app.AuthTask). There is no
 * Alipay here, so every authorization is refused: resultStatus "4000" and no auth code.
 */
public class AuthTask {

    public AuthTask(Activity activity) {
    }

    /**
     * Always refuses with 4000; the SDK asks Alipay instead.
     */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "4000");
        result.put("memo", "支付宝授权失败");
        result.put("result", "");
        return result;
    }
}
