/*
 * Sets the payment password for the phone number passed in the phone extra. The user requests an
 * SMS verification code, enters it and the new password twice, and the activity sends the phone,
 * code and password to the server. The phone value read in onCreate is used for both the code
 * request and the final update. It must be set before initView, which formats it into the header
 * text. On success the activity returns RESULT_OK and closes.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.base.BaseListActivity;
import app.util.ErrorHandler;
import app.net2.UserRequests;
import app.common.CountDownHelper;

import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;

/**
 * 设置支付密码<br/>
 */
public class UserSetPwdActivity extends BaseListActivity implements View.OnClickListener {

    /**
     * Read once from the launch intent before initView, which displays it.
     */
    private String phone;// 手机号
    private TextView phoneView;// 手机号
    private EditText verifyCodeInput;// 验证码输入
    private TextView getCodeButton;// 获取验证码
    private EditText pwdInput;// 密码输入
    private EditText surePwdInput;// 确认密码输入
    private TextView sureButton;// 确认按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLoadView().getTitleView().setText(R.string.user_set_pay_password);
        // 不显示分割线
        getLoadView().getBottomLine().setVisibility(View.GONE);
        // 获取手机号
        phone = getIntent().getStringExtra("phone");
        Log.i("UserSetPwd","onCreate=="+phone);
        // 初始化控件
        initView();
        // 绑定监听器
        bindListeners();
    }

    /**
     * 初始化控件<br/>
     */
    private void initView() {
        // contentView
        View contentView = View.inflate(getContext(), R.layout.activity_user_set_pwd, null);
        getContentContainer().addView(contentView);
        // 手机号
        phoneView = (TextView) contentView.findViewById(R.id.tv_user_set_pwd_phone);
        // 验证码输入框
        verifyCodeInput = (EditText) contentView.findViewById(R.id.et_user_set_pwd_input_ver);
        // 验证码获取按钮
        getCodeButton = (TextView) contentView.findViewById(R.id.tv_user_set_pwd_get_ver);
        // 密码输入框
        pwdInput = (EditText) contentView.findViewById(R.id.et_user_set_pwd_input_pwd);
        // 确认密码输入框
        surePwdInput = (EditText) contentView.findViewById(R.id.et_user_set_pwd_sure);
        // 确认按钮
        sureButton = (TextView) contentView.findViewById(R.id.tv_user_set_pwd_sure);
        // 显示手机号
        phoneView.setText(String.format(getContext().getString(R.string.user_set_pwd_phone), phone));
    }

    /**
     * 绑定监听器<br/>
     */
    private void bindListeners() {
        // 验证码按钮
        getCodeButton.setOnClickListener(this);
        // 确认按钮
        sureButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_set_pwd_get_ver:// 获取验证码
                sendVerifyCode();
                break;
            case R.id.tv_user_set_pwd_sure: // 确认按钮
                submit();
                break;
        }

    }

    /**
     * 发送验证码<br/>
     */
    private void sendVerifyCode() {
        ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting, false);
        // The code request uses type "6" and the stored phone; on code 100 the button starts a
        // countdown of 120 through CountDownHelper.
        addRequest("verifyCodeByPhone", UserRequests.sendVerifyCode("6", phone,
                (call, response) -> {
                    ToastLoadingManager.getInstance().dismissLoading();
                    // The server message is shown on success and failure alike.
                    ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
                    if (100 == response.code) {
                        getCodeButton.setEnabled(true);
                        // 开始倒计时
                        CountDownHelper.getInstance().startCountDown(getCodeButton, 120, getContext());
                    }
                }, (call, error) -> {
                    // Loading is also dismissed on a network failure, before the shared error
                    // handler runs.
                    ToastLoadingManager.getInstance().dismissLoading();
                    ErrorHandler.handleRequestFailure(getContext(), call);
                }));
    }

    /**
     * 提交操作<br/>
     */
    private void submit() {
        // 验证码
        String verifyCode = verifyCodeInput.getText().toString().trim();
        // Checks run in this order: code, password, confirmation, match. The first failure shows
        // its toast and returns, so at most one message appears per tap.
        if (TextUtils.isEmpty(verifyCode)) {
            ToastLoadingManager.getInstance().showToastById(getContext(), R.string.input_verification_code);
            return;
        }
        // 密码
        String pwd = pwdInput.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            ToastLoadingManager.getInstance().showToastById(getContext(), R.string.input_pwd);
            return;
        }
        // 确认密码
        String surePwd = surePwdInput.getText().toString().trim();
        if (TextUtils.isEmpty(surePwd)) {
            ToastLoadingManager.getInstance().showToastById(getContext(), R.string.input_sure_pwd);
            return;
        }
        // 判断确认密码和密码是否相同
        if (!surePwd.equals(pwd)) {
            ToastLoadingManager.getInstance().showToastById(getContext(), R.string.please_input_pwd_not_same);
            return;
        }
        ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting, false);
        // updatePassword receives the phone, the code and the trimmed password; the confirmation
        // is not sent.
        addRequest("modifyPayPwd", UserRequests.updatePassword(phone, verifyCode, pwd,
                (call, response) -> {
                    ToastLoadingManager.getInstance().dismissLoading();
                    if (response.code == 100) {
                        ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
                        // RESULT_OK tells the caller the password was set before this screen
                        // closes.
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
                    }
                }, (call, error) -> ErrorHandler.handleRequestFailure(getContext(), call)));
    }
}
