/*
 * Starts verification-code countdowns through a lazily created shared instance. Each call builds
 * and starts a new CodeCountDownTimer.
 */
package app.common;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDownHelper {
    private static CountDownHelper instance;

    public static  CountDownHelper getInstance(){
        if (instance==null)
            instance=new CountDownHelper();
        return instance;
    }

    /**
     * 开始提取验证码倒计时
     *
     * @param codeView 倒计时显示View
     */
    public void startCountDown( TextView codeView, int timer,Context context) {
        // timer is in seconds and is converted to milliseconds, with a tick every 1000 ms.
        CountDownTimer countDownTimer = new CodeCountDownTimer(this,timer * 1000, 1000, codeView, context);
        countDownTimer.start();
    }
}
