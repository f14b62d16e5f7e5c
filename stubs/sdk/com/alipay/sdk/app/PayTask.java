/*
 * Stand-in for Alipay's com.alipay.sdk.app.PayTask (alipaysdk-android): the served payV2 opens
 * Alipay's cashier (the Alipay app or its H5 page on Alipay's servers) and waits for it, which
 * can't be had here. This one answers at once that the user left the cashier unpaid ("6001").
 * Only a test, in this package, may set resultStatus to "9000" (paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("memo", "9000".equals(resultStatus) ? "" : "用户中途取消");
        result.put("result", "");
        return result;
    }
}
