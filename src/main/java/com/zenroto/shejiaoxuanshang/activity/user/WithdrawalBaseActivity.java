/*
 * Shared base for withdrawal screens: it builds the amount form, checks a typed amount against the
 * balance in a UserWithdrawaleInfo, and renders the fee and credited amount as one sentence with
 * colored figures. Subclasses fill the hint and texts with showWithdrawalTips, and call
 * validateWithdrawal or validateGrossWithdrawal as the amount changes. Each validator either
 * resets an over-large input to a cap with a toast, or renders the fee detail. Member status "0"
 * selects the aboveAmount percentage and any other value selects memberAmount. The form is
 * inflated in onCreate, so these calls need onCreate to have run first.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.base.BaseLoadActivity;
import app.kit.util.DecimalInputUtils;
import app.kit.util.NumberUtils;

import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UserWithdrawaleInfo;

public abstract class WithdrawalBaseActivity extends BaseLoadActivity implements View.OnClickListener, TextWatcher {
    protected RadioGroup radioGroup;//选择提现方式

    /**
     * Limited to two decimal places in createContentView, and this activity is registered as its
     * TextWatcher.
     */
    protected EditText amountInput;//input amount
    private TextView sureView;//sure withdrawal
    private TextView rateView, contentView, tipView;
    private LinearLayout accountLayout;//account layout

    //手续费0
    private void showFeeDetailMin(UserWithdrawaleInfo withdrawale) {
        // Renders the fee and credited amount with a minimum-fee rule: the fee is amount × rate /
        // 100 formatted to two places, but when that is below the minimum and the amount exceeds
        // the minimum, the minimum is charged. Empty or unparsable input parses as 0, so
        // everything is computed from 0.
        double num = NumberUtils.parseDouble(amountInput.getText().toString().trim(), 0.00);
        // The minimum is read from getMinamount here, while showFeeDetail and the hint read
        // getMiniAmount.
        double miniAmount = NumberUtils.parseDouble(withdrawale.getMinamount(), 0.00);
        if ("0".equals(withdrawale.getIsMember())) {
            double aboveAmount = NumberUtils.parseDouble(withdrawale.getAboveAmount(), 0.0);//手续费
            // The rate is a percentage: 200 at 0.5 gives a fee of 1.0.
            double fee = num * aboveAmount / 100;
            String format = NumberUtils.formatDecimal(fee, 2);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(getContext().getString(R.string.wathdrawal_real_cut));//服务费
            // Start and end offsets bracket just the fee figure so only it receives the color
            // span.
            int customize2Start = ssb.length();
            ssb.append("¥").append("" + (num > miniAmount && NumberUtils.parseDouble(format, 0) < miniAmount ? NumberUtils.formatDecimal(miniAmount, 2) : format));//0.83
            int customize2End = ssb.length();
            ssb.append(getContext().getString(R.string.wathdrawal_real_money));//到账
            int customize3Start = ssb.length();

            // The formatted fee is parsed back so the comparison and the credit use the same
            // two-place value that is displayed.
            double parseDouble = NumberUtils.parseDouble(format, 0);
            double fee1;
            // miniAmount acts as a minimum fee. When the rounded fee is below it and the amount
            // exceeds it, miniAmount is deducted instead, e.g. 200 with fee 1.00 and minimum 2
            // credits 198.00. The fee shown above shows miniAmount when this rule applies.
            if (num > miniAmount && parseDouble < miniAmount) {
                fee1 = num - miniAmount;
            } else {
                fee1 = num - parseDouble;
            }

            // The credited amount is appended formatted to two places.
            ssb.append(NumberUtils.formatDecimal(fee1, 2));//14900.17
            int customize3End = ssb.length();

            // Spans are EXCLUSIVE_INCLUSIVE, so text appended right after a span would take its
            // color; nothing is appended after this point, so only the two bracketed figures are
            // colored.
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC600")), customize2Start, customize2End, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC600")), customize3Start, customize3End, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            rateView.setText(ssb);

        } else {
            // Members follow the same minimum rule, but the fee is appended as a raw double with
            // no ¥ sign, e.g. "2.0" rather than "2.00".
            double leader = NumberUtils.parseDouble(withdrawale.getMemberAmount(), 0);//手续费
            double v = num * leader / 100;
            String format = NumberUtils.formatDecimal(v, 2);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(getContext().getString(R.string.wathdrawal_real_cut));//服务费
            int customize2Start = ssb.length();
            double parseDouble = NumberUtils.parseDouble(format, 0);
            double difference;
            // E.g. 300 at a member rate of 0.3 gives a fee of 0.90, below a minimum of 2 while 300
            // exceeds 2, so 2.0 is shown and 298.00 is credited.
            if (num > miniAmount && parseDouble < miniAmount) {
                difference = num - miniAmount;
                ssb.append("" + miniAmount);
            } else {
                difference = num - parseDouble;
                ssb.append("" + parseDouble);
            }
            int customize2End = ssb.length();
            ssb.append(getContext().getString(R.string.wathdrawal_real_money));//到账
            int customize3Start = ssb.length();
            ssb.append(NumberUtils.formatDecimal(difference, 2));//14900.17
            int customize3End = ssb.length();
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC600")), customize2Start, customize2End, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC600")), customize3Start, customize3End, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            rateView.setText(ssb);
        }
    }

    //手续费1
    private void showFeeDetail(UserWithdrawaleInfo withdrawale) {
        // Fee display used by validateGrossWithdrawal, with no minimum fee: the fee is amount ×
        // rate / 100 formatted to two places, and the credit is the amount minus that parsed fee.
        double num = NumberUtils.parseDouble(amountInput.getText().toString().trim(), 0.00);
        double miniAmount = NumberUtils.parseDouble(withdrawale.getMiniAmount(), 0.00);
        if ("0".equals(withdrawale.getIsMember())) {
            double aboveAmount = NumberUtils.parseDouble(withdrawale.getAboveAmount(), 0.0);//手续费
            double breakEven = TextUtils.isEmpty(num + "") ? 0.0 : aboveAmount;
            // For non-members, amounts up to 5.0 carry no fee. E.g. 5 shows 0.00 and credits 5.00;
            // 200 at 0.5 shows 1.00 and credits 199.00.
            double rate = num <= 5.0 ? 0.0 : breakEven;
            double fee = num * rate / 100;//计算出手续费用
            String format = NumberUtils.formatDecimal(fee, 2);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(getContext().getString(R.string.wathdrawal_real_cut));//服务费
            int customize2Start = ssb.length();
            ssb.append(format);//0.83
            int customize2End = ssb.length();
            ssb.append(getContext().getString(R.string.wathdrawal_real_money));//到账
            int customize3Start = ssb.length();
            double parseDouble = NumberUtils.parseDouble(format, 0);
            double fee1 = TextUtils.isEmpty(num + "") ? 0.0 : num - parseDouble;
            ssb.append(NumberUtils.formatDecimal(fee1, 2));//14900.17
            int customize3End = ssb.length();

            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC600")), customize2Start, customize2End, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC600")), customize3Start, customize3End, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            rateView.setText(ssb);


        } else {
            // Members pay the memberAmount percentage at every amount, with no threshold and no
            // minimum, e.g. 200 at 0.6 gives a fee of 1.2 and a credit of 198.8, both formatted to
            // two places.
            double leader = NumberUtils.parseDouble(withdrawale.getMemberAmount(), 0);//手续费
            double v = num * leader / 100;
            String format = NumberUtils.formatDecimal(v, 2);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(getContext().getString(R.string.wathdrawal_real_cut));//服务费
            int customize2Start = ssb.length();
            ssb.append(format);//0.83
            int customize2End = ssb.length();
            ssb.append(getContext().getString(R.string.wathdrawal_real_money));//到账
            int customize3Start = ssb.length();
            ssb.append(NumberUtils.formatDecimal(num - NumberUtils.parseDouble(format, 0), 2));//14900.17
            int customize3End = ssb.length();

            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC600")), customize2Start, customize2End, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC600")), customize3Start, customize3End, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            rateView.setText(ssb);
        }
    }

    /**
     * Inflates the withdrawal form and keeps references to its views, then wires the confirm view
     * and the amount field to this activity's click and text-watcher callbacks.
     */
    private View createContentView() {
        View example = View.inflate(getContext(), R.layout.activity_user_cash_withdrawal, null);
        amountInput = (EditText) example.findViewById(R.id.et_user_withdrawal_num);
        // Two decimals in the field keep parsed amounts aligned with the two-place fee figures.
        DecimalInputUtils.limitDecimals(amountInput, 2);
        rateView = (TextView) example.findViewById(R.id.tv_withdrawable_rate);
        contentView = (TextView) example.findViewById(R.id.tv_user_withdrawable_content);
        sureView = (TextView) example.findViewById(R.id.tv_user_withdrawable_sure);
        radioGroup = (RadioGroup) example.findViewById(R.id.rg_whithdrawal);
        tipView = (TextView) example.findViewById(R.id.tv_user_withdrawable_tip);
        accountLayout = (LinearLayout) example.findViewById(R.id.ll_account);
        sureView.setOnClickListener(this);
        amountInput.addTextChangedListener(this);
        return example;
    }

    /**
     * Caps the input against the balance from getMoneyAmount and, when it fits, renders fees with
     * showFeeDetailMin. Non-members may enter up to the full balance; members may enter up to the
     * balance minus their percentage fee on it.
     */
    protected void validateWithdrawal(UserWithdrawaleInfo withdrawale) {

        accountLayout.setVisibility(View.VISIBLE);
        String isMember = withdrawale.getIsMember();
        double showMoney = NumberUtils.parseDouble(amountInput.getText().toString().trim(), 0.00);
        double lastMoney = NumberUtils.parseDouble(withdrawale.getMoneyAmount(), 0.0);
        if ("0".equals(isMember)) {
            double aboveAmount = NumberUtils.parseDouble(withdrawale.getAboveAmount(), 0.0);//手续费
            double poundage = (lastMoney * aboveAmount) / 100;//手续费用
            double realCash = lastMoney - poundage;//可提现金额
            String valueCash = realCash + "";
            //保留两位小数
            int index = valueCash.indexOf(".");
            double cash = NumberUtils.parseDouble(valueCash.substring(0, Math.min(index + 3, valueCash.length())), 0.00);
            if (showMoney <= lastMoney) {
                showFeeDetailMin(withdrawale);
            } else {
                ToastLoadingManager.getInstance().showToastById(getContext(), R.string.input_more);
                // The field is reset to the balance as a double string, e.g. 100 becomes "100.0",
                // with the cursor moved to the end. setText fires this activity's TextWatcher
                // callbacks again.
                amountInput.setText(lastMoney + "");
                amountInput.setSelection(amountInput.getText().length());
            }
        } else {
            double memberAmount = NumberUtils.parseDouble(withdrawale.getMemberAmount(), 0.0);
            double poundage = (lastMoney * memberAmount) / 100;//手续费用
            double realCash = lastMoney - poundage;//可提现金额
            String valueCash = realCash + "";
            //保留两位小数
            int index = valueCash.indexOf(".");
            // Cuts realCash to at most two decimals by slicing its string, not by rounding: 99.456
            // becomes 99.45.
            double cash = NumberUtils.parseDouble(valueCash.substring(0, Math.min(index + 3, valueCash.length())), 0.00);
            //校验
            if (showMoney <= realCash) {
                showFeeDetailMin(withdrawale);
            } else {
                ToastLoadingManager.getInstance().showToastById(getContext(), R.string.input_more);
                amountInput.setText(cash + "");
                amountInput.setSelection(amountInput.getText().length());
            }
        }
    }
    /**
     * Gross variant: it treats the balance as the amount plus its fee, so the member cap is
     * balance / (1 + rate / 100), and it renders fees with showFeeDetail.
     */
    protected void validateGrossWithdrawal(UserWithdrawaleInfo withdrawale) {

        accountLayout.setVisibility(View.VISIBLE);
        String isMember = withdrawale.getIsMember();
        double showMoney = NumberUtils.parseDouble(amountInput.getText().toString().trim(), 0.00);
        double lastMoney = NumberUtils.parseDouble(withdrawale.getMoneyAmount(), 0.0);
        if ("0".equals(isMember)) {
            double aboveAmount = NumberUtils.parseDouble(withdrawale.getAboveAmount(), 0.0);//手续费
            double poundage = lastMoney/(aboveAmount/100+1);
            double realCash = poundage;//可提现金额
            String valueCash = realCash + "";
            //保留两位小数
            int index = valueCash.indexOf(".");
            double cash = NumberUtils.parseDouble(valueCash.substring(0, Math.min(index + 3, valueCash.length())), 0.00);
            // Non-members are capped at the full balance, as in validateWithdrawal.
            if (showMoney <= lastMoney) {
                showFeeDetail(withdrawale);
            } else {
                ToastLoadingManager.getInstance().showToastById(getContext(), R.string.input_more);
                amountInput.setText(lastMoney + "");
                amountInput.setSelection(amountInput.getText().length());
            }
        } else {
            double memberAmount = NumberUtils.parseDouble(withdrawale.getMemberAmount(), 0.0);
            // E.g. a balance of 101 at member rate 1 gives 101 / 1.01, about 100, as the largest
            // amount a member may enter.
            double poundage = lastMoney/(memberAmount/100+1);
            double realCash = poundage;//可提现金额
            String valueCash = realCash + "";
            //保留两位小数
            int index = valueCash.indexOf(".");
            double cash = NumberUtils.parseDouble(valueCash.substring(0, Math.min(index + 3, valueCash.length())), 0.00);
            //校验
            if (showMoney <= realCash) {
                showFeeDetail(withdrawale);
            } else {
                ToastLoadingManager.getInstance().showToastById(getContext(), R.string.input_more);
                amountInput.setText(cash + "");
                amountInput.setSelection(amountInput.getText().length());
            }
        }
    }

    /**
     * Hides the account layout, fills the tip texts and builds the amount hint from resource
     * strings around the balance and the minimum amount, both appended as the strings the model
     * returns.
     */
    protected void showWithdrawalTips(UserWithdrawaleInfo withdrawale) {
        accountLayout.setVisibility(View.GONE);
        contentView.setText(withdrawale.getTips());
        tipView.setText(withdrawale.getSetting());
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(getContext().getString(R.string.wathdrawal_can_get));//您可提现
        ssb.append(withdrawale.getMoneyAmount()).append(getContext().getString(R.string.wathdrawal_can_get_yuan));//yuan
        ssb.append((withdrawale.getMiniAmount()) + getContext().getString(R.string.wathdrawal_can_get_less));//最低提现金额
        amountInput.setHint(ssb);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The form must be added here, before any validator or showWithdrawalTips call, because
        // those use the views it binds.
        getContentLayout().addView(createContentView());

    }

}
