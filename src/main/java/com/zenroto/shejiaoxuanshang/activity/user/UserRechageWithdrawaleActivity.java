/*
 * Handles withdrawing recharged balance to Alipay or WeChat on top of WithdrawalBaseActivity,
 * whose radioGroup, amountInput and helper methods it uses. onRetry loads a UserWithdrawaleInfo
 * with the limits and binding state. On confirm, submitWithdrawal checks that the chosen account
 * is bound and sends an unbound user to the binding screen (request 11) or the profile screen
 * (request 10). A RESULT_OK from either screen reloads the data. applyWithdrawal checks the amount
 * against the minimum and the available amount before sending the request.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import app.net2.UserRequests;
import app.common.UserSession;
import app.util.ErrorHandler;
import app.kit.util.NumberUtils;
import app.utils.dialog.DialogUtils;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UserWithdrawaleInfo;

public class UserRechageWithdrawaleActivity extends WithdrawalBaseActivity {
    /**
     * Assigned only when a load returns code 100. It supplies the binding flags and the limits
     * that the withdrawal checks use.
     */
    private UserWithdrawaleInfo withdrawalInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().getTitleView().setText(R.string.account_recharge_get);
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onRetry() {
        addRequest("getApplyCashWithdrawal",
                UserRequests.getWithdrawRechargeList(
                        UserSession.getUserId(getContext()),
                        (taskID, result) -> {
                            int code = result.code;
                            if (100 == code) {
                                withdrawalInfo = (UserWithdrawaleInfo) result.object;
                                showWithdrawalTips(withdrawalInfo);
                                getLoadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
                            } else if (101 == code) {//no data
                                getLoadViewManager().showStatus(HHSoftLoadStatus.NODATA);
                            } else {
                                getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED);
                            }
                        }, (taskID, exception) -> getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_withdrawable_sure:
                submitWithdrawal();
                break;
        }
    }

    private void submitWithdrawal() {
        // Only the Alipay button is tested explicitly; any other checked state is handled as
        // WeChat.
        if (R.id.rb_withdrawable_ali == radioGroup.getCheckedRadioButtonId()) {
            // An Alipay-bound flag of "0" means unbound. The user is asked to bind, and confirming
            // opens the binding screen with request code 11.
            if ("0".equals(withdrawalInfo.getIsBoundAlipay())) {
                String remindString = getString(R.string.bind_alipay_first);
                DialogUtils.showConfirmDialog(getContext(), remindString, (dialog, which) -> {
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == which) {
                        Intent intent = new Intent(getContext(), UserBindAliActivity.class);
                        startActivityForResult(intent, 11);
                    }
                });
            } else {
                applyWithdrawal("1");
            }
        } else {
            // An empty WeChat open ID counts as unbound. Confirming the prompt opens the user info
            // screen with request code 10.
            if (TextUtils.isEmpty(withdrawalInfo.getWxOpenID())) {
                String remindString = getString(R.string.bind_weixin_first);
                DialogUtils.showConfirmDialog(getContext(), remindString, (dialog, which) -> {
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == which) {
                        Intent intent = new Intent(getContext(), UserInfoActivity.class);
                        startActivityForResult(intent, 10);
                    }
                });
            } else {
                applyWithdrawal("2");
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        validateWithdrawal(withdrawalInfo);
    }

    // 1-支付宝 2-微信
    private void applyWithdrawal(String payMethod) {
        if (TextUtils.isEmpty(amountInput.getText().toString().trim())) {
            ToastLoadingManager.getInstance().showToastById(getContext(), R.string.please_input_money);
            return;
        }
        double userAmount = NumberUtils.parseDouble(amountInput.getText().toString().trim(), 0);
        double minAmount = NumberUtils.parseDouble(withdrawalInfo.getMiniAmount(), 0);
        double maxAmount = NumberUtils.parseDouble(withdrawalInfo.getMoneyAmount(), 0);
        if (userAmount < minAmount) {
            ToastLoadingManager.getInstance().showToastById(getContext(), R.string.input_less);
            return;
        }
        if (userAmount > maxAmount) {
            ToastLoadingManager.getInstance().showToastById(getContext(), R.string.input_more);
            return;
        }
        ToastLoadingManager.getInstance().showLoading(getContext(), getString(R.string.waiting));
        addRequest("goApplyWithdraw",
                UserRequests.withdrawByRecharge(
                        UserSession.getUserId(getContext()),
                        amountInput.getText().toString().trim(),
                        payMethod,
                        (taskID, response) -> {
                            ToastLoadingManager.getInstance().dismissLoading();
                            // The server message is shown whatever the result; only code 100
                            // closes the screen with RESULT_OK.
                            ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
                            if (100 == response.code) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }, (taskID, exception) -> ErrorHandler.handleRequestFailure(getContext(), taskID)));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the binding screens (request 10 or 11) reloads the data,
        // so the new binding state is used on the next submit.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 10:
            case 11:
                onRetry();
                break;
        }
    }
}
