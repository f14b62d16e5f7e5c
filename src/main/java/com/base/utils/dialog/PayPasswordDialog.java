/*
 * Shows an alert dialog with a decimal-number field for a reward amount, limited to two fractional
 * digits. When OK is pressed, the trimmed text is passed to the callback.
 */
package com.base.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import app.kit.util.DecimalInputUtils;

import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;

/**
 * 打赏支付框：输入打赏金额，确定后把金额交给callback
 */
public class PayPasswordDialog {

    public static void show(Context context, ResultCallback<String> callback) {
        EditText amountInput = new EditText(context);
        // Shows the numeric keyboard with the decimal point allowed. The filter below caps
        // fractional digits at two and sets no integer limit.
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountInput.setHint("请输入打赏金额");
        DecimalInputUtils.limitDecimals(amountInput, 2);
        new AlertDialog.Builder(context)
                .setTitle("打赏")
                .setView(amountInput)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> callback.onResult(amountInput.getText().toString().trim()))
                .show();
    }
}
