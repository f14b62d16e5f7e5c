/*
 * Payment step of a recharge: shows the amount from the needPayPrice extra, lets the user pick
 * Alipay or WeChat in a radio group, requests payment data for the paySn order, and hands that
 * data to the matching pay tool. The outcome arrives later as a ThirdLoginEvent over EventBus,
 * which is why the activity registers in onCreate and unregisters in onDestroy. needPayPrice is
 * set in showPayMoney and reused by requestPay, so showPayMoney must run first, as it does in
 * onCreate.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import app.base.BaseListActivity;
import app.net2.UserRequests;
import app.util.ErrorHandler;

import com.zenvirix.customview.NestRadioGroup;
import com.zenvirix.hhsoftlibrarykit.third.a.AlipayTools;
import com.zenvirix.hhsoftlibrarykit.third.pay.WechatPayInfo;
import com.zenvirix.hhsoftlibrarykit.third.wechat.WeChatTools;
import com.zenvirix.hhsoftlibrarykit.third.ThirdLoginEvent;
import com.zenvirix.hhsoftlibrarykit.utils.Base64Utils;
import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 用户充值支付<br/>
 */
public class UserRechargeSureActivity extends BaseListActivity implements View.OnClickListener {

    private NestRadioGroup payRadioGroup;// 所有支付的单选按钮的布局
    private TextView payMoneyView;// 需要支付的价格
    private TextView confirmButton;// 充值按钮
    /**
     * Set from the intent in showPayMoney and also sent to the server as the amount to pay.
     */
    private String needPayPrice;// 需要支付的价格

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置标题名字
        getLoadView().getTitleView().setText(R.string.recharge_pay);
        // 初始化控件
        initView();
        // The isRegistered guard avoids the exception EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) { // 获得外部事件传递的参数
            EventBus.getDefault().register(this);
        }
        // 为控件添加监听事件
        bindListeners();
        // Runs after initView because it writes into payMoneyView.
        showPayMoney();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so a destroyed activity no longer receives pay
        // events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 展示需要支付的金额<br/>
     */
    private void showPayMoney() {
        // 获取需要支付的金额
        needPayPrice = getIntent().getStringExtra("needPayPrice");
        SpannableString spannableString = new SpannableString(getString(R.string.money_symbol) + needPayPrice);
        // Splitting on the escaped dot isolates the integer part. For example, "50.00" gives
        // split[0] = "50", so both spans cover indices 1 to 3, just past the first character, and
        // enlarge and bold "50" but not ".00". An amount without a dot, such as "50", yields one
        // element, and the whole number is styled.
        String[] split = needPayPrice.split("\\.");
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(), 25.0F)), 1, split[0].length() + 1,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 1, split[0].length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        payMoneyView.setText(spannableString);
    }

    /**
     * 初始化控件<br/>
     */
    private void initView() {
        // 添加布局
        View contentView = View.inflate(getContext(), R.layout.activity_user_recharge_sure, null);
        getContentContainer().addView(contentView);
        payMoneyView = (TextView) findView(contentView, R.id.tv_pay_money);
        payRadioGroup = (NestRadioGroup) findView(contentView, R.id.rg_pay);
        confirmButton = (TextView) findView(contentView, R.id.tv_confirm_order_pay);
    }

    /**
     * 为控件添加监听事件<br/>
     */
    private void bindListeners() {
        confirmButton.setOnClickListener(this);
    }

    /**
     * 处理按钮的点击事件<br/>
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm_order_pay:
                submitPayChoice();
                break;
            default:
                break;
        }
    }

    /**
     * 提交支付<br/>
     */
    private void submitPayChoice() {
        // 2支付宝，3微信
        if (R.id.rb_zhifubao_pay == payRadioGroup.getCheckedRadioButtonId()) {
            // Pay type codes as sent to the server are "2" here and "3" for WeChat; with neither
            // button checked, no request is made.
            requestPay("2");
        } else if (R.id.rb_weixin_pay == payRadioGroup.getCheckedRadioButtonId()) {
            requestPay("3");
        }
    }

    /**
     * 提交支付<br/>
     */
    private void requestPay(final String payType) {
        String sn = getIntent().getStringExtra("paySn");
        // A new random UUID, Base64-encoded, is sent with every pay request.
        String content = Base64Utils.encodeBase64(UUID.randomUUID().toString());
        UserRequests.payRecharge(sn, payType, content, needPayPrice, (call, response) -> {
            ToastLoadingManager.getInstance().dismissLoading();
            if (100 == response.code) {
                if ("2".equals(payType)) {// 支付宝支付
                    // For type "2" the response object is cast to a String and passed to the
                    // Alipay tool.
                    AlipayTools.getInstance().pay(UserRechargeSureActivity.this, (String) response.object);
                } else if ("3".equals(payType)) {
                    // For type "3" the response object must be a WechatPayInfo.
                    WechatPayInfo weChatPayInfo = (WechatPayInfo) response.object;
                    WeChatTools.getInstance().pay(weChatPayInfo);
                }
            } else {
                ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
            }
        }, (call, error) -> ErrorHandler.handleRequestFailure(getContext(), call));
    }

    /**
     * 描述：外部事件传递过来的通知处理 <br />
     *
     * @param event 事件类
     */
    @Subscribe
    public void onEventMainThread(ThirdLoginEvent event) {
        // 1代表支付成功，3代表取消支付
        if (1 == event.getResult()) {
            // Result 1 returns RESULT_OK to the caller and closes; 3 shows the cancel toast and
            // keeps the screen open; any other value shows the failure toast.
            setResult(Activity.RESULT_OK);
            finish();
        } else if (3 == event.getResult()) {
            ToastLoadingManager.getInstance().showToast(getContext(), getString(R.string.pay_cancle));
        } else {
            ToastLoadingManager.getInstance().showToast(getContext(), getString(R.string.pay_fail));
        }
    }

}
