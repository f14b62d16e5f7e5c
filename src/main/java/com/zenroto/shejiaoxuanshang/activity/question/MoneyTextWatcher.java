/*
 * After every edit to the reward amount, rebuilds the activity's payable-amount text from the
 * typed value. The activity supplies both the target view and the text formatting.
 */
package com.zenroto.shejiaoxuanshang.activity.question;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 悬赏金额变化时刷新需支付金额
 */
class MoneyTextWatcher implements TextWatcher {
    final QuestionAddActivity activity;

    MoneyTextWatcher(QuestionAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // 未输入时显示 0.00
        String money = s.toString().trim();
        // The typed string is passed to buildNeedPayText without being parsed.
        this.activity.needMoneyView.setText(this.activity.buildNeedPayText(TextUtils.isEmpty(money) ? "0.00" : money));
    }
}
