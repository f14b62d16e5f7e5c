/*
 * Shows the amount to pay for an order and takes payment by balance, Alipay or WeChat. The caller
 * supplies payMark, needPayPrice and orderSN as intent extras. onRetry loads the user's balance
 * for the balance option and renders the price. submitPayOrder posts the order to the cashier
 * endpoint. A balance payment finishes right away with RESULT_OK, while Alipay and WeChat payments
 * report back through a ThirdLoginEvent on EventBus, which the activity subscribes to between
 * onCreate and onDestroy.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import app.net2.UserRequests;
import app.common.UserSession;
import app.base.BaseLoadActivity;
import app.util.ErrorHandler;
import app.utils.dialog.DialogUtils;

import com.zenvirix.customview.NestRadioGroup;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.third.ThirdLoginEvent;
import com.zenvirix.hhsoftlibrarykit.third.a.AlipayTools;
import com.zenvirix.hhsoftlibrarykit.third.pay.WechatPayInfo;
import com.zenvirix.hhsoftlibrarykit.third.wechat.WeChatTools;
import com.zenvirix.hhsoftlibrarykit.utils.Base64Utils;
import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.UserInfo;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserPayActivity extends BaseLoadActivity implements View.OnClickListener {
    private TextView moneyView;
    private NestRadioGroup payGroup;
    private TextView confirmPayView;
    private RadioButton balanceRadio;

    /**
     * The payMark extra is kept so that submitPayOrder can send the same order kind to the
     * cashier.
     */
    private String payMark;

    /**
     * Maps the checked radio button to a pay method: "2" for Alipay, "3" for WeChat, and "1" for
     * anything else, including the balance button. The balance path asks for confirmation first
     * and pays only on the positive action.
     */
    private void choosePayMethod() {
        if (R.id.rb_zhifubao_pay == payGroup.getCheckedRadioButtonId()) {
            submitPayOrder("2");
        } else if (R.id.rb_weixin_pay == payGroup.getCheckedRadioButtonId()) {
            submitPayOrder("3");
        } else {
            DialogUtils.showConfirmDialog(getContext(),
                    getResources().getString(R.string.confirm_pay),
                    (dialog, which) -> {
                        dialog.dismiss();
                        if (HHSoftDialogActionEnum.POSITIVE == which) {
                            submitPayOrder("1");
                        }
                    });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // payMark picks the title: "1" membership, "2" union creation, "3" question, "4" task. Any
        // other value leaves the title empty.
        payMark = getIntent().getStringExtra("payMark");
        String title = "";
        // 1-开通会员 2-工会创建 3-发布问答 4-发布任务
        if ("1".equals(payMark)) {
            title = getString(R.string.open_member);
        } else if ("2".equals(payMark)) {
            title = getString(R.string.union_build_union);
        } else if ("3".equals(payMark)) {
            title = getString(R.string.add_question);
        } else if ("4".equals(payMark)) {
            title = getString(R.string.publish_task);
        }

        getTitleBar().getTitleView().setText(title);
        initViews();
        bindClickListeners();
        // The isRegistered check keeps a second register call from throwing, since EventBus
        // rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    private void initViews() {
        View view = View.inflate(getContext(), R.layout.activity_user_pay, null);
        getContentLayout().addView(view);

        moneyView = findView(view, R.id.tv_pay_money);
        payGroup = findView(view, R.id.rg_pay);
        confirmPayView = findView(view, R.id.tv_confirm_order_pay);
        balanceRadio = findView(view, R.id.rb_balance_pay);
    }

    private void bindClickListeners() {
        confirmPayView.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the bus from delivering payment results to a destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(ThirdLoginEvent result) {
        if (1 == result.getResult()) {
            setResult(RESULT_OK);
            finish();
        } else if (3 == result.getResult()) {
            ToastLoadingManager.getInstance().showToast(getContext(), getString(R.string.pay_cancle));
        } else {
            ToastLoadingManager.getInstance().showToast(getContext(), getString(R.string.pay_fail));
        }
    }

    @Override
    protected void onRetry() {
        // Fetches the user's balance. Only code 100 renders the balance and the price; code 101
        // shows no data, and other codes or errors show the failed state.
        addRequest("getAnswersList",
                UserRequests.getUserAmount(
                        UserSession.getUserId(getContext()),
                        (taskID, result) -> {
                            int code = result.code;
                            if (100 == code) {
                                UserInfo userInfo = (UserInfo) result.object;
                                showBalance(userInfo);
                                getLoadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
                            } else if (101 == code) {//no data
                                getLoadViewManager().showStatus(HHSoftLoadStatus.NODATA);
                            } else {
                                getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED);
                            }
                        }, (taskID, exception) -> getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
    }

    /**
     * Puts the recharge balance into the balance button's label, then renders needPayPrice with
     * its integer part enlarged to 25sp and in bold.
     */
    private void showBalance(UserInfo userInfo) {
        balanceRadio.setText(String.format(getString(R.string.user_balance), getString(R.string.money_symbol) + userInfo.getRechargeAmount()));

        String payPrice = getIntent().getStringExtra("needPayPrice");
        SpannableString moneyPrice = new SpannableString(getString(R.string.money_symbol) + payPrice);

        // The span starts at index 1, which skips one leading symbol character, and ends after the
        // integer digits. For "99.50", temp[0] is "99", so the span covers indexes 1 to 3 of the
        // symbol-prefixed text.
        String[] temp = payPrice.split("\\.");
        moneyPrice.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 25.0F)), 1, temp[0].length() + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        moneyPrice.setSpan(new StyleSpan(Typeface.BOLD), 1, temp[0].length() + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        moneyView.setText(moneyPrice);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm_order_pay) {
            choosePayMethod();
        }

    }

    private void submitPayOrder(String payMethod) {
        String mOrderSN = getIntent().getStringExtra("orderSN");//订单号
        // A fresh Base64-encoded random UUID is sent as the business number on every payment
        // attempt.
        String businessNum = Base64Utils.encodeBase64(UUID.randomUUID().toString());
        ToastLoadingManager.getInstance().showLoading(getContext(), getString(R.string.waiting));
        UserRequests.payCashier(mOrderSN, payMethod, payMark, businessNum,
                (taskID, result) -> {
                    ToastLoadingManager.getInstance().dismissLoading();
                    // On code 100 the result object depends on the method: an Alipay order string
                    // for "2" and a WechatPayInfo for "3". Those two hand off to the SDKs and wait
                    // for the EventBus result, while a balance payment ("1") is already complete.
                    if (100 == result.code) {
                        //1-余额 2-支付宝 3-微信
                        if ("2".equals(payMethod)){//支付宝支付,object是支付字符串
                            AlipayTools.getInstance().pay(UserPayActivity.this,(String)result.object);
                        }else if ("3".equals(payMethod)){//微信支付，object是WxPayParams类型的实体
                            WechatPayInfo mWxPayParams=(WechatPayInfo) result.object;
                            WeChatTools.getInstance().pay(mWxPayParams);
                        }else if ("1".equals(payMethod)){
                            ToastLoadingManager.getInstance().showToast(getContext(), result.msg);
                            setResult(RESULT_OK);
                            finish();
                        }
                    } else {
                        ToastLoadingManager.getInstance().showToast(getContext(), result.msg);
                    }

                }, (taskID, exception) -> ErrorHandler.handleRequestFailure(getContext(), taskID));
    }

}
