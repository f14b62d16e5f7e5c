/*
 * Lets the user withdraw reward money to Alipay or WeChat on top of the shared withdrawal screen
 * from WithdrawalBaseActivity. onCreate only sets the title and puts the load view into its
 * loading state, and onRetry fetches the withdrawal info that every later step reads. A confirm
 * click checks that the chosen payout account is bound, offering the binding screen if not.
 * withdraw then checks the amount against the minimum and the available balance before sending the
 * request. Returning from a binding screen with RESULT_OK reloads the info, so the new binding
 * state is picked up.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import app.common.UserSession;
import app.net2.UserRequests;

import app.util.ErrorHandler;
import app.kit.util.NumberUtils;
import app.utils.dialog.DialogUtils;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UserWithdrawaleInfo;

public class UseRewardsWithdrawaleActivity extends WithdrawalBaseActivity {

    /**
     * Set only when the info request returns code 100; onWithdrawClick reads it without a null
     * check, so a successful load must come first.
     */
    private UserWithdrawaleInfo withdrawalInfo;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Each edit of the amount field runs the base class validation again against the currently
     * loaded info.
     */
    @Override
    public void afterTextChanged(Editable s) {
        validateGrossWithdrawal(withdrawalInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the Alipay binding screen and 11 the user info screen used for
        // WeChat; only an OK result from one of them reloads the info, and any other result is
        // ignored.
        if (resultCode == RESULT_OK&&(requestCode==10||requestCode==11)){
            onRetry();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_user_withdrawable_sure:
                onWithdrawClick();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().getTitleView().setText(R.string.account_rewards_get);
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onRetry() {
        String userId = UserSession.getUserId(getContext());
        // Code 100 stores the info and shows the tips before switching to the success state; 101
        // shows the empty state, and any other code or a request failure shows the failed state.
        addRequest("getApplyCashWithdrawal",UserRequests.getWithdrawRewardList(userId,(dialog, response) -> {
            int code = response.code;
            if (100 == code) {
                withdrawalInfo = (UserWithdrawaleInfo) response.object;

                showWithdrawalTips(withdrawalInfo);

                getLoadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
            } else if (101 == code) {
                getLoadViewManager().showStatus(HHSoftLoadStatus.NODATA);
            } else {
                getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED);
            }
        },(dialog, exception) -> getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
    }

    private void onWithdrawClick() {
        // The Alipay radio button sends pay type "1", and every other checked id is treated as
        // WeChat with pay type "2". Only isBoundAlipay equal to "0" blocks the Alipay path, so
        // null or any other value goes straight to withdraw.
        if (R.id.rb_withdrawable_ali == radioGroup.getCheckedRadioButtonId()) {
            if ("0".equals(withdrawalInfo.getIsBoundAlipay())) {//未绑定支付宝
                DialogUtils.showConfirmDialog(getContext(), getString(R.string.bind_alipay_first), (dialog, action) -> {
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == action) {
                        Intent intent = new Intent(getContext(), UserBindAliActivity.class);
                        startActivityForResult(intent, 10);
                    }
                });
                return;
            }
            withdraw("1");
        } else {
            //如果未绑定则不开启
            if (TextUtils.isEmpty(withdrawalInfo.getWxOpenID())) {
                DialogUtils.showConfirmDialog(getContext(), getString(R.string.bind_weixin_first), (dialog, action) -> {
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == action) {
                        Intent intent = new Intent(getContext(), UserInfoActivity.class);
                        startActivityForResult(intent, 11);
                    }
                });
                return;
            }
            withdraw("2");
        }
    }

    /**
     * Unparseable numbers fall back to 0.0. With a minimum of "10" and a balance of "50", an input
     * of "5" shows input_less, "60" shows input_more, and "20" passes. Text that is not a number
     * becomes 0 and is rejected only when the minimum is above 0.
     */
    private void withdraw(String payType) {
        if (TextUtils.isEmpty(amountInput.getText().toString().trim())) {
            ToastLoadingManager.getInstance().showToastById(getContext(), R.string.please_input_money);
            return;
        }
        double re = NumberUtils.parseDouble(amountInput.getText().toString().trim(), 0.0);
        double min = NumberUtils.parseDouble(withdrawalInfo.getMiniAmount(), 0.0);
        double reward = NumberUtils.parseDouble(withdrawalInfo.getMoneyAmount(), 0.0);
        if (re < min) {
            ToastLoadingManager.getInstance().showToastById(getContext(), R.string.input_less);
            return;
        }
        if (re > reward) {
            ToastLoadingManager.getInstance().showToastById(getContext(), R.string.input_more);
            return;
        }
        ToastLoadingManager.getInstance().showLoading(getContext(), getString(R.string.waiting));
        String userId = UserSession.getUserId(getContext());
        // Sends the trimmed text as typed, not the parsed value. The server message is shown for
        // any code, and only code 100 closes the screen with RESULT_OK.
        addRequest("goApplyWithdraw",UserRequests.withdrawByReward(userId, amountInput.getText().toString().trim(), payType,(dialog, response) -> {
            ToastLoadingManager.getInstance().dismissLoading();
            ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
            if (100 == response.code) {
                setResult(RESULT_OK);
                finish();
            }
        },(dialog, exception) -> ErrorHandler.handleRequestFailure(getContext(), dialog)));
    }
}
