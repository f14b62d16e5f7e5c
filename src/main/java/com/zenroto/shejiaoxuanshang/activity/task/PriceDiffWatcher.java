/*
 * Keeps the publish screen's fee text current as one price field changes, applying the change
 * instead of re-summing every field. beforeTextChanged saves the field's old value. onTextChanged
 * then adds the difference to the activity's shared unitFee and shows unitFee times personCount.
 */
package com.zenroto.shejiaoxuanshang.activity.task;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;

import app.kit.util.NumberUtils;

import java.text.DecimalFormat;

class PriceDiffWatcher implements TextWatcher {

    final TaskPublishActivity activity;
    /**
     * The field's value before the current edit; empty text counts as 0, and so does text that
     * fails to parse.
     */
    double lastAmount;

    PriceDiffWatcher(TaskPublishActivity taskPublishActivity) {
        this.activity = taskPublishActivity;
        this.lastAmount = 0;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        CharSequence temp = TextUtils.isEmpty(s) ? "0" : s;
        lastAmount = NumberUtils.parseDouble("" + temp, 0.0);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        CharSequence temp = TextUtils.isEmpty(s) ? "0" : s;
        double cur = NumberUtils.parseDouble("" + temp, 0.0);
        // Delta update. For example, unitFee 15 with this field going from 5 to 8 gives 15 + 8 - 5
        // = 18. This holds only while unitFee already includes this field's old value.
        activity.unitFee = activity.unitFee + cur - lastAmount;

        DecimalFormat df = new DecimalFormat("######0.00");
        double totalFee = activity.unitFee * activity.personCount;
        String targetStr = "\u00a5" + df.format(totalFee);
        SpannableString ss = new SpannableString(targetStr);
        int dotIndex = targetStr.indexOf(".");
        if (-1 == dotIndex) dotIndex = targetStr.length();
        // Enlarges the integer digits 1.4 times, from index 1, after the one-character symbol, up
        // to the dot or the end.
        ss.setSpan(new RelativeSizeSpan(1.4f), 1, dotIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        activity.feesText.setText(ss);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
