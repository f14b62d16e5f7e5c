/*
 * Resets a forgotten password in two steps: the user enters a phone number and requests a
 * verification code, then submits that code with a new password typed twice. onCreate inflates the
 * form into the base activity's content container, caches the views and sends both button clicks
 * through onClick. Each action checks the fields locally and shows a blocking loading dialog. It
 * then passes a request with success and failure callbacks to addRequest, and a response code of
 * 100 is treated as success. After a successful reset the screen closes itself.
 */
package com.zenroto.shejiaoxuanshang.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.net2.UserRequests;
import app.common.CountDownHelper;
import app.base.BaseListActivity;
import app.util.ErrorHandler;

import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;

/**
 * 功能:忘记密码
 */

public class ForgetPwdActivity extends BaseListActivity implements View.OnClickListener {

	/**
	 * Looked up once in initViews; every later method assumes these are non-null.
	 */
	private EditText phoneEdit, codeEdit, pwdEdit, surePwdEdit;
	private TextView sendCodeView, confirmView;

	/**
	 * 提交新密码
	 */
	private void submitNewPwd() {
		String phone = phoneEdit.getText().toString().trim();
		// Phones shorter than 11 characters are rejected before any request, so a 10-character
		// entry shows the input-phone toast. Only the length is checked, not whether the
		// characters are digits.
		if (TextUtils.isEmpty(phone) || phone.length() < 11) {
			ToastLoadingManager.getInstance().showToast(getContext(), getString(R.string.input_phone));
			return;
		}
		String code = codeEdit.getText().toString().trim();
		// The trimmed code must have at least 6 characters. Only the lower bound is checked, so
		// longer codes still reach the server.
		if (TextUtils.isEmpty(code) || code.length() < 6) {
			ToastLoadingManager.getInstance().showToast(getContext(), getString(R.string.input_verification_code));
			return;
		}
		String pwd = pwdEdit.getText().toString().trim();
		String surePwd = surePwdEdit.getText().toString().trim();
		if (TextUtils.isEmpty(pwd)) {
			ToastLoadingManager.getInstance().showToast(getContext(), getString(R.string.input_pwd));
			return;
		}
		if (TextUtils.isEmpty(surePwd)) {
			ToastLoadingManager.getInstance().showToast(getContext(), getString(R.string.input_sure_pwd));
			return;
		}
		// Both passwords were trimmed above, so leading or trailing spaces never cause a mismatch
		// here.
		if (!pwd.equals(surePwd)) {
			ToastLoadingManager.getInstance().showToast(getContext(),
					getString(R.string.please_input_pwd_not_same));
			return;
		}
		ToastLoadingManager.getInstance().showLoading(getContext(), getString(R.string.waiting), false);
		// The server message is toasted whatever the result. Only code 100 finishes the activity,
		// so on any other code the user stays on the filled-in form to correct it.
		addRequest("userForgetPwd", UserRequests.forgetPassword(phone, code, pwd, (call, baseResponse) -> {
			ToastLoadingManager.getInstance().showToast(getContext(), baseResponse.msg);
			ToastLoadingManager.getInstance().dismissLoading();
			if (100 == baseResponse.code) {
				finish();
			}
		}, (call, throwable) -> ErrorHandler.handleRequestFailure(getContext(), call)));
	}

	/**
	 * 发送验证码
	 */
	private void sendVerifyCode() {
		String phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone) || phone.length() < 11) {
			ToastLoadingManager.getInstance().showToast(getContext(), getString(R.string.input_phone));
			return;
		}
		ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting, false);
		// The type value "5" is passed unchanged as the first argument of sendVerifyCode; the
		// other screens pass different values in this position.
		addRequest("verifyCodeByPhone", UserRequests.sendVerifyCode("5", phone, (call, response) -> {
			ToastLoadingManager.getInstance().dismissLoading();
			ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
			if (100 == response.code) {
				sendCodeView.setEnabled(true);
				// On success the send button and the value 120 are handed to the shared
				// CountDownHelper.
				CountDownHelper.getInstance().startCountDown(sendCodeView, 120, getContext());
			}
		}, (call, throwable) -> ErrorHandler.handleRequestFailure(getContext(), call)));
	}

	/**
	 * 绑定点击事件
	 */
	private void bindClicks() {
		sendCodeView.setOnClickListener(this);
		confirmView.setOnClickListener(this);

	}

	/**
	 * 初始化需要操作的对象
	 */
	private void initViews() {
		// The base class's loading overlay is hidden so the inflated form shows straight away.
		getLoadView().getRootLayout().setVisibility(View.GONE);
		View view = View.inflate(getContext(), R.layout.activity_forget_pwd, null);
		getContentContainer().addView(view);
		phoneEdit = (EditText) view.findViewById(R.id.et_forget_pwd_phone);
		codeEdit = (EditText) view.findViewById(R.id.et_forget_pwd_verification_code);
		sendCodeView = (TextView) view.findViewById(R.id.tv_forget_pwd_send_verification);
		pwdEdit = (EditText) view.findViewById(R.id.et_forget_pwd_pwd);
		surePwdEdit = (EditText) view.findViewById(R.id.et_forget_pwd_sure_pwd);
		confirmView = (TextView) view.findViewById(R.id.tv_forget_pwd_confirm);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_forget_pwd_send_verification:
			sendVerifyCode();
			break;
		case R.id.tv_forget_pwd_confirm:
			submitNewPwd();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run before bindClicks, because bindClicks sets listeners on the views
		// that initViews looks up.
		initViews();
		bindClicks();
	}
}
