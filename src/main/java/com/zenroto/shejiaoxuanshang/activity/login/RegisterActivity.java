/*
 * Registers a new account from a phone number, a verification code, a password typed twice and an
 * accepted user agreement. createContentView inflates the form and builds the agreement checkbox
 * text with a colored, clickable span that opens the agreement page through UserAgreementSpan.
 * onCreate adds the form to the base content container and binds the two buttons. The send button
 * stays disabled while a code request is pending, is re-enabled on any failure, and goes to
 * CountDownHelper on success. A successful registration, code 100, closes the screen.
 */
package com.zenroto.shejiaoxuanshang.activity.login;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.config.PrefKeys;
import app.net2.UserRequests;
import app.common.CountDownHelper;
import app.base.BaseListActivity;
import app.util.ErrorHandler;
import app.utils.SharedPreferencesUtils;

import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;

/**
 * 功能:注册
 */

public class RegisterActivity extends BaseListActivity implements View.OnClickListener {

	private EditText phoneEdit, pwdEdit, codeEdit, surePwdEdit;
	private TextView sendCodeView, registerView;
	private CheckBox agreeCheckBox;

	/**
	 * 发送获取验证码
	 */
	private void sendVerifyCode() {
		// Only emptiness is checked here; unlike the other screens, no 11-character minimum
		// applies before the code is requested.
		final String phoneStr = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phoneStr)) {
			ToastLoadingManager.getInstance().showToastById(getContext(), R.string.input_phone);
			return;
		}
		// Disabling the button before the request stops a second tap from sending another code
		// while the first is pending.
		sendCodeView.setEnabled(false);
		ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting);
		addRequest("getVerifyCode",
				UserRequests.sendVerifyCode("1", phoneStr, (call, response) -> {
					ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
					ToastLoadingManager.getInstance().dismissLoading();
					if (100 == response.code) {
						CountDownHelper.getInstance().startCountDown(sendCodeView, 120, getContext());
					} else {
						// Any non-100 answer re-enables the button so the user can ask again.
						sendCodeView.setEnabled(true);
					}
				}, (call, throwable) -> {
					// A failed request also re-enables the button before the shared error handler
					// runs.
					sendCodeView.setEnabled(true);
					ErrorHandler.handleRequestFailure(getContext(), call);
				}));
	}

	/**
	 * 注册
	 */
	private void register() {
		// The stored client id, or an empty string when none is saved, is sent with the
		// registration.
		String clientId = SharedPreferencesUtils.getValue(getContext(), PrefKeys.clientIdKey, "");
		String phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToastLoadingManager.getInstance().showToastById(getContext(), R.string.input_phone);
			return;
		}
		String pwd = pwdEdit.getText().toString().trim();
		if (TextUtils.isEmpty(pwd)) {
			ToastLoadingManager.getInstance().showToastById(getContext(), R.string.input_pwd);
			return;
		}
		String code = codeEdit.getText().toString().trim();
		// The checks run in a fixed order: phone, password, code, confirmation, match, then
		// agreement. The first that fails shows its toast and stops the method.
		if (TextUtils.isEmpty(code)) {
			ToastLoadingManager.getInstance().showToastById(getContext(), R.string.input_verification_code);
			return;
		}
		String surePwd = surePwdEdit.getText().toString().trim();
		if (TextUtils.isEmpty(surePwd)) {
			ToastLoadingManager.getInstance().showToastById(getContext(), R.string.input_sure_pwd);
			return;
		}
		if (!pwd.equals(surePwd)) {
			ToastLoadingManager.getInstance().showToastById(getContext(), R.string.please_input_pwd_not_same);
			return;
		}
		// Registration is blocked until the agreement checkbox is ticked, even if every field is
		// valid.
		if (!agreeCheckBox.isChecked()) {
			ToastLoadingManager.getInstance().showToastById(getContext(), R.string.please_agree_plat_form);
			return;
		}
		ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting);
		// The value "0" is passed unchanged as the fifth argument of register.
		addRequest("register", UserRequests.register(phone, code, pwd, clientId, "0",
				(call, response) -> {
					ToastLoadingManager.getInstance().dismissLoading();
					ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
					if (response.code == 100) {
						finish();
					}
				}, (call, throwable) -> ErrorHandler.handleRequestFailure(getContext(), call)));
	}

	/**
	 * 绑定点击事件
	 */
	private void bindClicks() {
		registerView.setOnClickListener(this);
		sendCodeView.setOnClickListener(this);
	}

	/**
	 * 创建内容布局
	 */
	private View createContentView() {
		View view = View.inflate(getContext(), R.layout.activity_register, null);
		// 初始化控件
		phoneEdit = (EditText) view.findViewById(R.id.et_register_phone);
		pwdEdit = (EditText) view.findViewById(R.id.et_register_pwd);
		sendCodeView = (TextView) view.findViewById(R.id.tv_register_send_verification);
		codeEdit = (EditText) view.findViewById(R.id.et_register_verification_code);
		registerView = (TextView) view.findViewById(R.id.tv_register_sure);
		surePwdEdit = (EditText) view.findViewById(R.id.et_register_sure_pwd);
		agreeCheckBox = (CheckBox) view.findViewById(R.id.cb_login_agree);
		// Index 7 is the opening 《 of the literal, so both spans below cover the bracketed
		// agreement title up to the end of the string.
		SpannableString ss = new SpannableString("我已阅读并同意《平台用户注册协议》");
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC600")), 7, ss.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// The clickable span shares the color span's range, so tapping the colored part opens the
		// agreement.
		ss.setSpan(new UserAgreementSpan(this), 7, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// Without LinkMovementMethod the ClickableSpan would never receive taps inside the
		// checkbox text.
		agreeCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
		agreeCheckBox.setText(ss);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_register_sure:
			register();
			break;
		case R.id.tv_register_send_verification:
			sendVerifyCode();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLoadView().getTitleView().setText(R.string.register);
		getLoadView().setBottomLineVisibility(View.GONE);
		View view = createContentView();
		// The view returned by createContentView is added to the base container; bindClicks then
		// relies on the buttons it cached.
		getContentContainer().addView(view);
		bindClicks();
	}

}
