/*
 * Recomputes the total fee from all inputs whenever the watched field changes, ignoring the typed
 * text itself. The count comes from registrationNumInput, and unitFee is rebuilt from the stage
 * rows or the per-person amount, as in StagedPriceWatcher. The total shown is unitFee times
 * personCount plus the bond. Because no earlier value is kept, repeated or out-of-order edits
 * always land on the same result.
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

class TotalAmountWatcher implements TextWatcher {

    final TaskPublishActivity activity;

    TotalAmountWatcher(TaskPublishActivity taskPublishActivity) {
        this.activity = taskPublishActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        double totalStagedReward;
        // onTextChanged fires after the edit has been applied, so reading the inputs back here
        // already sees the new text, whichever of them is being watched.
        String tempCount = activity.registrationNumInput.getText().toString().trim();
        tempCount = TextUtils.isEmpty(tempCount) ? "0" : tempCount;
        activity.personCount = NumberUtils.parseInt(tempCount, 0);
        // Cleared first, so the loop below sums from zero and no stale value is kept.
        activity.unitFee = 0.0;
        if (activity.stageCheckBox.isChecked()) {
            // Each stage row adds its money input, and blank rows count as 0; example: 3 rows of
            // 1, blank and 2.50 give 3.50.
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
        // Example: unitFee 3.50, 4 people and bond 10 give 24.00; with an empty count field the
        // total is just the bond.
        totalStagedReward += bondAmount;

        String totalAmountStr = "\u00a5" + df.format(totalStagedReward);
        SpannableString ss = new SpannableString(totalAmountStr);
        int dotIndex = totalAmountStr.indexOf(".");
        // If the format shows no dot, the 1.4x span runs from after the symbol to the end.
        if (-1 == dotIndex) dotIndex = totalAmountStr.length();
        ss.setSpan(new RelativeSizeSpan(1.4f), 1, dotIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        activity.feesText.setText(ss);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
