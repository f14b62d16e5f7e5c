/*
 * Clickable span for the agreement text on the registration screen. A tap opens
 * WebViewHelperActivity with explainId "17" and the register title, and the link is drawn without
 * an underline.
 */
package com.zenroto.shejiaoxuanshang.activity.login;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.base.WebViewHelperActivity;

class UserAgreementSpan extends ClickableSpan {
    /**
     * Supplies the context, the string lookup and startActivity; it lives as long as the checkbox
     * text this span is set on.
     */
    private final RegisterActivity activity;

    UserAgreementSpan(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.getContext(), WebViewHelperActivity.class);
        intent.putExtra("explainId", "17");
        intent.putExtra("title", activity.getString(R.string.register));
        activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so the default link color is never applied and the color span set
        // by RegisterActivity shows instead.
        ds.setUnderlineText(false);
    }
}
