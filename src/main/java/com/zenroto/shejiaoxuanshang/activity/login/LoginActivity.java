/*
 * Signs a user in either with phone and password or through a third-party login from
 * HHSoftThirdTools, and links to the forgot-password and register screens. Phone login checks both
 * fields and sends the client id stored in preferences. Third-party login starts when a
 * ThirdLoginEvent arrives on the main thread through EventBus; the handler fills the four third*
 * fields and calls loginByThird. If the server answers 103, PhoneBindActivity opens with request
 * code 10, and its returned phone and code go to bindThirdPhone, which retries loginByThird on
 * success. A successful login saves the session and replaces the whole task with MainActivity.
 */
package com.zenroto.shejiaoxuanshang.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.PrefKeys;
import app.net2.UserRequests;
import app.common.UserSession;
import app.base.BaseListActivity;
import app.util.ErrorHandler;
import app.utils.SharedPreferencesUtils;

import com.zenvirix.hhsoftlibrarykit.third.HHSoftThirdTools;
import com.zenvirix.hhsoftlibrarykit.third.ThirdLoginEvent;
import com.zenvirix.hhsoftlibrarykit.third.b.ThirdUserInfo;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.MainActivity;
import com.zenroto.shejiaoxuanshang.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能:登录
 */

public class LoginActivity extends BaseListActivity implements View.OnClickListener {

	private TextView forgetPwdView, loginView, registerView;
	private EditText phoneEdit, pwdEdit;
	private ImageView headView, qqView, weixinView;
	/**
	 * Filled by onEventMainThread and read by loginByThird and bindThirdPhone, so an event must
	 * arrive before either request carries real values; until then they are empty strings.
	 */
	private String thirdOpenId = "", thirdType = "", thirdName = "", thirdIcon = "";

	/**
	 * 手机号登录
	 */
	private void loginByPhone() {
		// Falls back to an empty string when no client id has been saved, and that value is sent
		// as it is.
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
		ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting);
		// The value "1" is passed unchanged to login alongside the phone, password and client id.
		addRequest("login", UserRequests.login(phone, pwd, clientId, "1", (call, baseResponse) -> {
			ToastLoadingManager.getInstance().dismissLoading();
			ToastLoadingManager.getInstance().showToast(getContext(), baseResponse.msg);
			if (baseResponse.code == 100) {
				// 成功
				// 保存数据和跳转
				UserInfo info = (UserInfo) baseResponse.object;
				// The login info is stored through UserSession before MainActivity starts.
				UserSession.saveLoginInfo(getContext(), info);
				// 跳转到首页
				Intent intent = new Intent(getContext(), MainActivity.class);
				// NEW_TASK together with CLEAR_TASK removes every activity already in the task,
				// this one included, so Back from MainActivity cannot return to the login screen.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
		}, (call, throwable) -> ErrorHandler.handleRequestFailure(getContext(), call)));
	}

	/**
	 * 通过第三方登录
	 */
	private void loginByThird() {
		ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting, false);
		addRequest("userLogin", UserRequests.thirdPartyLogin(thirdOpenId, thirdType,
				(call, baseResponse) -> {
					ToastLoadingManager.getInstance().dismissLoading();
					// Code 100 logs the user in, and 103 means no phone is bound yet and opens the
					// bind screen. Any other code only toasts the server message.
					int code = baseResponse.code;
					if (100 == code) {
						ToastLoadingManager.getInstance().showToast(getContext(), baseResponse.msg);
						UserInfo info = (UserInfo) baseResponse.object;
						UserSession.saveLoginInfo(getContext(), info);
						// 跳转到首页
						Intent intent = new Intent(getContext(), MainActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						// finish is not called here, but CLEAR_TASK already removes this activity
						// along with the rest of the task.
						startActivity(intent);
					} else if (103 == code) {
						// 未绑定手机号，先去绑定
						Intent intent = new Intent(getContext(), PhoneBindActivity.class);
						// Request code 10 routes the bind screen's result back to bindThirdPhone
						// in onActivityResult.
						startActivityForResult(intent, 10);
					} else {
						ToastLoadingManager.getInstance().showToast(getContext(), baseResponse.msg);
					}
				}, (call, throwable) -> ErrorHandler.handleRequestFailure(getContext(), call)));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The third-party SDK sees every result first, since its login flows also come back
		// through onActivityResult.
		HHSoftThirdTools.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are acted on; a cancelled return leaves the fields and third*
		// values untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request code 0 copies a returned "phone" extra into the phone field.
			case 0:
				if (data != null) {
					phoneEdit.setText(data.getStringExtra("phone"));
				}
				break;
			case 10:
				if (data != null) {
					bindThirdPhone(data.getStringExtra("phone"), data.getStringExtra("verificationCode"));
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login_forget_pwd:
			// 跳转到忘记密码页面
			Intent intent = new Intent(getContext(), ForgetPwdActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_login_phone:
			loginByPhone();
			break;
		case R.id.tv_to_register:
			intent = new Intent(getContext(), RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_login_third_qq:
			// QQ登录
			HHSoftThirdTools.getInstance().login(this, HHSoftThirdTools.ThirdLoginType.QQ);
			break;
		case R.id.iv_login_third_weixin:
			// 微信登录
			HHSoftThirdTools.getInstance().login(this, HHSoftThirdTools.ThirdLoginType.WECHAT);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(getContext(), R.layout.activity_login, null);
		getContentContainer().addView(view);

		getLoadView().getRootLayout().setVisibility(View.GONE);

		// 初始化控件
		phoneEdit = (EditText) view.findViewById(R.id.et_login_phone);
		pwdEdit = (EditText) view.findViewById(R.id.et_login_pwd);
		forgetPwdView = (TextView) view.findViewById(R.id.tv_login_forget_pwd);
		loginView = (TextView) view.findViewById(R.id.tv_login_phone);
		registerView = (TextView) view.findViewById(R.id.tv_to_register);
		headView = (ImageView) view.findViewById(R.id.iv_login_head);

		qqView = (ImageView) view.findViewById(R.id.iv_login_third_qq);
		weixinView = (ImageView) view.findViewById(R.id.iv_login_third_weixin);

		// 从配置文件中读取头像
		String headImgUrl = SharedPreferencesUtils.getValue(getContext(), PrefKeys.headImgKey, "");
		// Shows the avatar URL cached in preferences, with the default circle drawable used when
		// that URL is empty.
		ImageLoader.loadCircle(getContext(), R.drawable.default_head_circle, headImgUrl, headView);

		// 注册EventBus
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// 添加点击事件
		forgetPwdView.setOnClickListener(this);
		loginView.setOnClickListener(this);
		registerView.setOnClickListener(this);
		qqView.setOnClickListener(this);
		weixinView.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消注册EventBus
		if (EventBus.getDefault().isRegistered(this)) {
			// Unregistering in onDestroy stops login events from reaching a destroyed activity.
			EventBus.getDefault().unregister(this);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ThirdLoginEvent thirdEventBus) {
		// A login type other than these two leaves the third* fields as they were, yet
		// loginByThird still runs with whatever values they hold.
		if (HHSoftThirdTools.ThirdLoginType.WECHAT == thirdEventBus.getLoginType()) {
			ThirdUserInfo info = thirdEventBus.getUserInfo();
			// 微信登录
			thirdOpenId = info.getOpenId();
			// 1：微信登录
			thirdType = "1";
			thirdName = info.getNickname();
			thirdIcon = info.getHeadImg();
		} else if (HHSoftThirdTools.ThirdLoginType.QQ == thirdEventBus.getLoginType()) {
			// QQ登录
			ThirdUserInfo qqUserInfo = thirdEventBus.getUserInfo();
			thirdOpenId = qqUserInfo.getOpenId();
			// 2：QQ登录
			thirdType = "2";
			thirdName = qqUserInfo.getNickname();
			thirdIcon = qqUserInfo.getHeadImg();
		}
		loginByThird();
	}

	/**
	 * 第三方手机绑定
	 */
	private void bindThirdPhone(String phone, String verCode) {
		// The device id from UserSession is sent along with the third-party profile and the phone
		// pair.
		String deviceId = UserSession.getDeviceId(getContext());
		addRequest("thirdBind", UserRequests.bindThirdParty(phone, verCode, thirdOpenId, thirdType, thirdName,
				deviceId, thirdIcon, (call, baseResponse) -> {
					// On success the third-party login is sent again with the same fields; no
					// loading dialog is shown around this bind request.
					if (100 == baseResponse.code) {
						loginByThird();
					} else {
						ToastLoadingManager.getInstance().showToast(getContext(), baseResponse.msg);
					}
				}, (call, throwable) -> ErrorHandler.handleRequestFailure(getContext(), call)));

	}
}
