/*
 * Shows a verification-code countdown on a TextView, keeping it disabled while ticking and
 * re-enabling it at the end.
 */
package app.common;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.zenroto.shejiaoxuanshang.R;

class CodeCountDownTimer extends CountDownTimer {
    final CountDownHelper owner;
    final TextView codeView;
    final Context context;

    CodeCountDownTimer(CountDownHelper owner, long millisInFuture, long countDownInterval, TextView codeView, Context context) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.codeView = codeView;
        this.context = context;
    }

    @Override
    public void onFinish() {
        codeView.setText(R.string.send_verification_code_again);
        codeView.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.codeView.setEnabled(false);
        // Whole seconds are truncated. For example, 59,500 ms left shows 59.
        String str = String.format(this.context.getString(R.string.get_code_latter), millisUntilFinished / 1000);
        codeView.setText(str);
    }
}
