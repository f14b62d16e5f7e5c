/*
 * Runs an Alipay payment on a new thread, checks the result map there, and then posts the outcome
 * through PayResultPoster on the activity's UI thread. A single shared instance comes from
 * getInstance.
 */
package com.zenvirix.hhsoftlibrarykit.third.a;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AlipayTools {

    /**
     * 调起支付宝进行支付
     *
     * @param activity          页面
     * @param alipayOrderString 支付参数
     */
    public void pay(final Activity activity, final String alipayOrderString) {
        // payV2 runs off the caller's thread, and only the event posting is moved back to the UI
        // thread through runOnUiThread.
        Thread payThread = new Thread(() -> {
            WeakReference<Activity> reference = new WeakReference<>(activity);
            PayTask alipay = new PayTask(reference.get());
            //传入订单信息串
            Map<String, String> result = alipay.payV2(alipayOrderString, true);
            //解析支付结果
            boolean payResult = isPaySuccess(result);
            //在主线程中发送结果
            reference.get().runOnUiThread(new PayResultPoster(this, payResult));
        });
        payThread.start();
    }

    /*
     * 解析支付结果
     */
    private boolean isPaySuccess(Map<String, String> result) {
        if (result != null) {
            // Success only when resultStatus equals "9000"; a null map, a missing key or any other
            // status string counts as failure.
            return result.containsKey("resultStatus") && "9000".equals(result.get("resultStatus"));
        } else {
            return false;
        }
    }

    /**
     * 单例实例
     */
    public static AlipayTools getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class defers creating the instance until getInstance first runs, and JVM class
     * initialization creates it once.
     */
    private static class InstanceHolder {
        static AlipayTools INSTANCE = new AlipayTools();
    }
}
