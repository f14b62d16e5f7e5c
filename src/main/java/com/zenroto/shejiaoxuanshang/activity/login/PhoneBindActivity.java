/*
 * Collects a phone number and a verification code in one of two modes, chosen by the "is_modify"
 * intent extra. In bind mode the checked pair goes back to the caller as "phone" and
 * "verificationCode" extras with RESULT_OK, and only the code request reaches the server. In
 * modify mode, bindPhone first sends the pair with the current user id to editUserTel, and it
 * returns the same extras only after a code-100 response. The mode also picks the title and the
 * type value sent when a code is requested.
 */
package com.zenroto.shejiaoxuanshang.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.config.PrefKeys;
import app.net2.UserRequests;
import app.common.CountDownHelper;
import app.common.UserSession;
import app.base.BaseListActivity;
import app.util.ErrorHandler;
import app.utils.SharedPreferencesUtils;

import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;

/**
 * 功能:绑定手机，用于第三方登录时使用
 */

public class PhoneBindActivity extends BaseListActivity implements View.OnClickListener {

	private EditText phoneEdit, codeEdit;
	private TextView sendCodeView, sureView;
	/**
	 * Read once in onCreate from the launching intent; it is false when the extra is missing.
	 */
	private boolean isModify;

	/**
	 * 绑定新手机
	 */
	private void bindPhone(String phone, String code) {
		String userId = UserSession.getUserId(getContext());
		ToastLoadingManager.getInstance().showLoading(getContext(), getString(R.string.waiting), false);
		// The new phone and code are sent with the current user id; on any code other than 100 the
		// toast shows and the screen stays open.
		addRequest("userForgetPwd", UserRequests.editUserTel(userId, phone, code, (call, baseResponse) -> {
			ToastLoadingManager.getInstance().showToast(getContext(), baseResponse.msg);
			ToastLoadingManager.getInstance().dismissLoading();
			if (100 == baseResponse.code) {
				// Stores the new phone under loginNameKey in preferences before returning the
				// result.
				SharedPreferencesUtils.saveValue(getContext(), PrefKeys.loginNameKey, phone);
				Intent intent = new Intent();
				intent.putExtra("phone", phone);
				intent.putExtra("verificationCode", code);
				setResult(RESULT_OK, intent);
				finish();
			}
		}, (call, throwable) -> ErrorHandler.handleRequestFailure(getContext(), call)));
	}

	/**
	 * 发送验证码
	 */
	private void sendVerifyCode() {
		String phone = phoneEdit.getText().toString().trim();
		// Empty and short input get separate toasts here, while the confirm button uses one toast
		// for both cases.
		if (TextUtils.isEmpty(phone)) {
			ToastLoadingManager.getInstance().showToastById(getContext(), R.string.input_phone);
			return;
		}
		if (phone.length() < 11) {
			ToastLoadingManager.getInstance().showToastById(getContext(), R.string.input_phone_correct);
			return;
		}
		// The type value is "0" in bind mode and "4" in modify mode, passed unchanged to
		// sendVerifyCode.
		String type = "0";
		if (isModify) {
			type = "4";
		}
		ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting, false);
		addRequest("getVerifyCode", UserRequests.sendVerifyCode(type, phone, (call, response) -> {
			ToastLoadingManager.getInstance().dismissLoading();
			ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
			if (100 == response.code) {
				sendCodeView.setEnabled(true);
				CountDownHelper.getInstance().startCountDown(sendCodeView, 120, getContext());
			}
		}, (call, throwable) -> ErrorHandler.handleRequestFailure(getContext(), call)));
	}

	/**
	 * 绑定点击事件
	 */
	private void bindClicks() {
		// 添加点击
		sendCodeView.setOnClickListener(this);
		sureView.setOnClickListener(this);

	}

	/**
	 * 初始化需要操作的对象
	 */
	private void initViews() {
		View view = View.inflate(getContext(), R.layout.activity_bind_phone, null);
		getContentContainer().addView(view);
		phoneEdit = (EditText) findView(view, R.id.et_bind_phone);
		codeEdit = (EditText) findView(view, R.id.et_bind_ver);
		sendCodeView = (TextView) findView(view, R.id.tv_bind_send_verification);
		sureView = (TextView) findView(view, R.id.tv_bind_sure);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_bind_send_verification:
			sendVerifyCode();
			break;
		case R.id.tv_bind_sure:
			String phone = phoneEdit.getText().toString().trim();
			// Uses the same minimums as the other screens: an 11-character phone and a 6-character
			// code, with no upper bound.
			if (TextUtils.isEmpty(phone) || phone.length() < 11) {
				ToastLoadingManager.getInstance().showToast(getContext(),
						getString(R.string.input_phone_correct));
				return;
			}
			String code = codeEdit.getText().toString().trim();
			if (TextUtils.isEmpty(code) || code.length() < 6) {
				ToastLoadingManager.getInstance().showToast(getContext(),
						getString(R.string.input_verification_code));
				return;
			}
			if (isModify) {
				bindPhone(phone, code);
			} else {
				Intent intent = new Intent();
				intent.putExtra("phone", phone);
				intent.putExtra("verificationCode", code);
				// LoginActivity reads these two extras when the result arrives under its request
				// code 10.
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Must be read before the title is set and before any code request, because both depend on
		// the mode.
		isModify = intent.getBooleanExtra("is_modify", false);
		if (isModify) {
			getLoadView().getTitleView().setText(R.string.modify_phone);
		} else {
			getLoadView().getTitleView().setText(R.string.bind_phone);
		}
		// Hides the base title bar's bottom line for this screen.
		getLoadView().setBottomLineVisibility(View.GONE);
		initViews();
		bindClicks();
	}
}
