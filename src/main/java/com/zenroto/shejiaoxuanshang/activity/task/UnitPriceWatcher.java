/*
 * Recomputes the total fee when the per-person price field changes. The typed text becomes
 * unitFee, personCount is read back from the registration-count input, and the bond amount is
 * added. The result is shown in the activity's fee text with the integer digits enlarged.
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

class UnitPriceWatcher implements TextWatcher {

    final TaskPublishActivity activity;

    UnitPriceWatcher(TaskPublishActivity taskPublishActivity) {
        this.activity = taskPublishActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // No empty check here; blank text relies on parseInt's fallback of 0.
        activity.personCount = NumberUtils.parseInt(activity.registrationNumInput.getText().toString().trim(), 0);
        CharSequence temp = TextUtils.isEmpty(s) ? "0" : s;
        // Overwrites unitFee with this field alone, so any staged sum held there is replaced.
        activity.unitFee = NumberUtils.parseDouble("" + temp, 0.0);
        double totalFee = activity.unitFee * activity.personCount;

        String bondAmountStr = activity.bondInput.getText().toString();
        bondAmountStr = TextUtils.isEmpty(bondAmountStr) ? "0" : bondAmountStr;
        double bondAmount = NumberUtils.parseDouble(bondAmountStr, 0.0);
        // Example: 2.50 each for 6 people and an empty bond field give 15.00, with "15" enlarged.
        totalFee += bondAmount;

        DecimalFormat df = new DecimalFormat("######0.00");
        String targetStr = "\u00a5" + df.format(totalFee);
        SpannableString ss = new SpannableString(targetStr);
        int dotIndex = targetStr.indexOf(".");
        if (-1 == dotIndex) dotIndex = targetStr.length();
        ss.setSpan(new RelativeSizeSpan(1.4f), 1, dotIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        activity.feesText.setText(ss);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
