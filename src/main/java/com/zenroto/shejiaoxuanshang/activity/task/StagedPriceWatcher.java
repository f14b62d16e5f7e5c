/*
 * Recomputes the publish screen's total fee when the watched count field changes. The new text
 * becomes personCount and unitFee is rebuilt from scratch, so the shared state never drifts. The
 * total shown is unitFee times personCount plus the bond. With staging checked, unitFee is the sum
 * of every stage row's money input; otherwise it is the single per-person amount.
 */
package com.zenroto.shejiaoxuanshang.activity.task;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.widget.EditText;

import app.kit.util.NumberUtils;

import com.zenroto.shejiaoxuanshang.R;

import java.text.DecimalFormat;

class StagedPriceWatcher implements TextWatcher {

    final TaskPublishActivity activity;

    StagedPriceWatcher(TaskPublishActivity taskPublishActivity) {
        this.activity = taskPublishActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        double totalStagedReward;
        CharSequence temp = TextUtils.isEmpty(s) ? "0" : s;

        // Empty text becomes "0"; parseInt's fallback also gives 0 for text that fails to parse.
        activity.personCount = NumberUtils.parseInt("" + temp, 0);
        // Reset before summing, so earlier edits or the delta updates from PriceDiffWatcher cannot
        // carry over.
        activity.unitFee = 0;
        if (activity.stageCheckBox.isChecked()) {
            // Every child of stageListLayout is expected to hold an et_stage_item_money input; a
            // blank row adds 0.
            for (int i = 0; i < activity.stageListLayout.getChildCount(); i++) {
                EditText et = activity.stageListLayout.getChildAt(i).findViewById(R.id.et_stage_item_money);
                String tempMoney = et.getText().toString().trim();
                if (TextUtils.isEmpty(tempMoney)) {
                    tempMoney = "0";
                }
                activity.unitFee += NumberUtils.parseDouble(tempMoney, 0.0);
            }
        } else {
            String tempMoney = activity.personMoneyInput.getText().toString().trim();
            if (TextUtils.isEmpty(tempMoney)) {
                tempMoney = "0";
            }
            activity.unitFee = NumberUtils.parseDouble(tempMoney, 0.0);
        }

        DecimalFormat df = new DecimalFormat("######0.00");
        totalStagedReward = activity.unitFee * activity.personCount;

        String bondAmountStr = activity.bondInput.getText().toString();
        bondAmountStr = TextUtils.isEmpty(bondAmountStr) ? "0" : bondAmountStr;
        double bondAmount = NumberUtils.parseDouble(bondAmountStr, 0.0);
        // Example: stages of 1.50 and 2.00, 4 people and a bond of 10 give 3.50 * 4 + 10 = 24.00,
        // shown with "24" enlarged.
        totalStagedReward += bondAmount;

        String totalAmountStr = "\u00a5" + df.format(totalStagedReward);
        SpannableString ss = new SpannableString(totalAmountStr);
        // The pattern always gives two decimals. If the locale's decimal separator is not a dot,
        // indexOf returns -1 and the enlarged span runs to the end of the string.
        int dotIndex = totalAmountStr.indexOf(".");
        if (-1 == dotIndex) dotIndex = totalAmountStr.length();

        ss.setSpan(new RelativeSizeSpan(1.4f), 1, dotIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        activity.feesText.setText(ss);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
