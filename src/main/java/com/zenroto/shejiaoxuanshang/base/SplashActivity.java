/*
 * Runs the splash screen. It shows a saved or built-in splash image and gates startup on privacy
 * consent and permissions. After a countdown it opens the main screen if a user is logged in, or
 * the login screen otherwise. splashMode holds the saved consent flag: "1" means agreed, and any
 * other value shows the privacy dialog first. The first window focus starts the flow.
 * requestStartup refreshes the splash image path and checks permissions, then startSplash runs a
 * 3000 ms SplashCountDownTimer whose end calls goToNextPage.
 */
package com.zenroto.shejiaoxuanshang.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PersistableBundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.PermissionGroups;
import app.config.PrefKeys;
import app.config.StoragePaths;
import app.net2.UserRequests;
import app.common.UserSession;
import app.utils.SharedPreferencesUtils;
import app.base.BaseListActivity;

import com.bumptech.glide.Glide;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ViewSizeUtils;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.MainActivity;
import com.zenroto.shejiaoxuanshang.activity.login.LoginActivity;
import com.zenroto.shejiaoxuanshang.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends BaseListActivity {
	private ImageView splashImage;
	private CountDownTimer countDownTimer;
	/**
	 * Set on the first window focus so the startup flow runs once per instance. When restored from
	 * saved state, a missing key counts as already done.
	 */
	private boolean ishSplashed = false;
	private String splashMode;//开屏页展示方式：1图片；其他：隐私协议
	/**
	 * Makes onResume skip its first call, which follows onCreate, so only later returns to this
	 * screen recheck permissions.
	 */
	private boolean isFirst = true;

	@Override
	protected void onDestroy() {
		// Stops a pending timer so goToNextPage is not called after the activity is destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * In consent mode it creates the storage directories and (re)starts the countdown; otherwise
	 * it shows the privacy dialog.
	 */
	private void startSplash() {
		if ("1".equals(splashMode)) {
			// 初始化文件目录
			HHSoftFileUtils.createDirectory(StoragePaths.rootDir);
			HHSoftFileUtils.createDirectory(StoragePaths.saveImageDir);
			HHSoftFileUtils.createDirectory(StoragePaths.logDir);
			//启动倒计时
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			countDownTimer = new SplashCountDownTimer(this, splashDuration, 1000);
			countDownTimer.start();
		} else {
			//展示隐私协议
			showPrivacyDialog();
		}
	}

	/**
	 * 请求启动相关配置信息
	 */
	private void requestStartup() {
		// The image request is sent before the permission check, so the path is refreshed even
		// while permissions are pending. The saved path is read by initSplashImage the next time
		// the activity is created.
		requestStartPageInfo();
		if (hasPermissions(requiredPermissions)) {
			startSplash();
		} else {
			requestPermissions(storagePermissionTips, requiredPermissions);
		}
	}

	private String storagePermissionTips;
	private String[] requiredPermissions = PermissionGroups.baseAppPermissions;
	//开屏页停留时间
	private long splashDuration = 3000;

	@Override
	protected void onPermissionDenied() {
		//已同意隐私协议时，提示手动授权
		if ("1".equals(splashMode)) {
			showPermissionDialog();
		}
	}

	@Override
	protected void onPermissionsReady(List<String> granted) {
		// Rechecks the whole base permission set, so a partial grant does not start the countdown.
		if (hasPermissions(PermissionGroups.baseAppPermissions)) {
			startSplash();
		}
	}

	private void initSplashImage() {
		storagePermissionTips = getString(R.string.permissions_storage_location_tips);
		// The map is seeded with each key and its default for SharedPreferencesUtils.getValues to
		// fill: an empty path and consent "0".
		Map<String, String> splashMap = new HashMap<>();
		splashMap.put("preference_splash_drawable_local_path", "");
		splashMap.put(PrefKeys.isAgreePrivacyKey, "0");
		SharedPreferencesUtils.getValues(getContext(), splashMap);
		splashMode = splashMap.get(PrefKeys.isAgreePrivacyKey);
		String localPath = splashMap.get("preference_splash_drawable_local_path");
		// 如果本地有存储路径，则通过Glide加载，否则加载本地资源图片
		if (!TextUtils.isEmpty(localPath)) {
			try {
				// If the saved path fails to load, Glide's error drawable falls back to the
				// built-in image for this screen height.
				Glide.with(this).load(localPath).error(getSplashDrawableId()).into(splashImage);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			splashImage.setImageResource(getSplashDrawableId());
		}
	}

	private int getSplashDrawableId() {
		// Heights above 1920 px use splash and all others use splash_1920; e.g. 2340 picks splash,
		// while exactly 1920 picks splash_1920.
		int deviceHeight = ViewSizeUtils.getScreenHeight(getContext());
		return deviceHeight > 1920 ? R.drawable.splash : R.drawable.splash_1920;
	}

	private View createSplashView() {
		View contentView = View.inflate(getContext(), R.layout.hh_activity_splash, null);
		splashImage = (ImageView) contentView.findViewById(R.id.hh_img_splash);
		return contentView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		// This overload saves the real flag, unlike the single-bundle overload below.
		super.onSaveInstanceState(outState, outPersistentState);
		outState.putBoolean("isDo", ishSplashed);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// This instance has not left the splash yet, so a recreated one runs the startup flow again.
		outState.putBoolean("isDo", false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before super.onCreate sets up the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		if (null != savedInstanceState) {
			// A missing key reads as true, so a recreated instance does not rerun the flow.
			ishSplashed = savedInstanceState.getBoolean("isDo", true);
		}
		// Replaces the base loading view with the splash layout. initSplashImage must come after
		// createSplashView, which sets splashImage.
		getLoadView().getRootLayout().removeAllViews();
		getContentContainer().addView(createSplashView());
		initSplashImage();
	}

	/**
	 * 跳转下一个页面
	 */
	final void goToNextPage() {
		if (UserSession.isLoggedIn(getContext())) {
			startActivity(new Intent(getContext(), MainActivity.class));
		} else {
			startActivity(new Intent(getContext(), LoginActivity.class));
		}
		// Finishing after starting the next screen keeps the splash out of the back stack.
		this.finish();
	}

	//隐私协议弹框
	private Dialog privacyDialog;

	final void openPrivacyAppoint() {//打开隐私预约
		Intent intent = new Intent(getContext(), WebViewHelperActivity.class);
		intent.putExtra("title", getString(R.string.privacy_appointment));
		// No url extra is given, so WebViewHelperActivity uses the title and explainId extras to
		// fetch the page URL.
		intent.putExtra("explainId", "62");
		startActivity(intent);
	}

	final void openPrivacyProtect() {//打开隐私保护
		Intent intent = new Intent(getContext(), WebViewHelperActivity.class);
		intent.putExtra("title", getString(R.string.privacy_protect));
		intent.putExtra("explainId", "61");
		startActivity(intent);
	}

	/**
	 * 请求启动页面参数
	 */
	private void requestStartPageInfo() {
		//是否大于1920像素
		boolean isBiggerThan1920 = ViewSizeUtils.getScreenHeight(getContext()) > 1920;
		// Sends "1" for screens taller than 1920 px and "2" otherwise, the same threshold
		// getSplashDrawableId uses. Only code 100 saves the returned start page path, and failures
		// are ignored.
		UserRequests.getStartPage(isBiggerThan1920 ? "1" : "2", (call1, response) -> {
			if (100 == response.code) {
				UserInfo info = (UserInfo) response.object;
				//保存本地路径
				SharedPreferencesUtils.saveValue(getContext(), "preference_splash_drawable_local_path", info.getStartPage());
			}
		}, (call12, t) -> {
		});
	}

	private Dialog permissionDialog;

	// 显示申请权限方法
	private void showPermissionDialog() {
		// Built once and reused. It is not cancelable, so the user must either grant or exit.
		if (permissionDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.please_open_read));
			builder.setPositiveButton(getString(R.string.hand_give), new GrantPermissionClickListener(this));
			builder.setCancelable(false);
			builder.setNegativeButton(getString(R.string.zenvirix_cancel), new ExitDialogClickListener(this));
			permissionDialog = builder.create();
		}
		if (!permissionDialog.isShowing()) {
			permissionDialog.show();
		}
	}

	/**
	 * 显示是否同意隐私协议对话框
	 */
	private void showPrivacyDialog() {
		if (privacyDialog == null) {
			//1.创建dialog
			privacyDialog = new Dialog(getContext(), R.style.ZenviRix_Dialog_Base);
			//设置内容
			View contentView = View.inflate(getContext(), R.layout.dialog_privacy_protect, null);
			privacyDialog.setContentView(contentView);
			//设置宽高
			WindowManager.LayoutParams ladp = privacyDialog.getWindow().getAttributes();
			// The dialog is four fifths of the screen wide, e.g. 864 px on a 1080 px screen.
			ladp.width = ViewSizeUtils.getScreenWidth(getContext()) * 4 / 5;
			privacyDialog.getWindow().setAttributes(ladp);
			//设置不可取消
			privacyDialog.setCancelable(false);
			//初始化控件
			TextView tv_dpp_service_agreement = (TextView) contentView.findViewById(R.id.tv_dpp_service_agreement);
			TextView tv_dpp_disagree = (TextView) contentView.findViewById(R.id.tv_dpp_disagree);
			TextView tv_dpp_agree = (TextView) contentView.findViewById(R.id.tv_dpp_agree);
			//初始化TextView
			//初始化文本
			String privacyContent = getString(R.string.privacy_protect_hint);
			SpannableString agreement = new SpannableString(privacyContent);
			//添加点击事件
			agreement.setSpan(new PrivacyProtectSpan(this), privacyContent.indexOf("《"),
					privacyContent.indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			agreement.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC600")),
					privacyContent.indexOf("《"), privacyContent.indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			agreement.setSpan(new PrivacyAppointSpan(this), privacyContent.lastIndexOf("《"),
					privacyContent.lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			agreement.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC600")),
					privacyContent.lastIndexOf("《"), privacyContent.lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// LinkMovementMethod makes the spans respond to taps, and the transparent highlight
			// keeps pressed text from getting a background.
			tv_dpp_service_agreement.setText(agreement);
			//不改变背景颜色
			tv_dpp_service_agreement.setHighlightColor(Color.TRANSPARENT);
			//开始响应点击事件
			tv_dpp_service_agreement.setMovementMethod(LinkMovementMethod.getInstance());
			//不同意并退出
			tv_dpp_disagree.setOnClickListener(v -> {
				// Declining closes the splash without saving anything, so the dialog appears again
				// on the next launch.
				privacyDialog.dismiss();
				this.finish();
			});
			//同意
			tv_dpp_agree.setOnClickListener(v -> {
				privacyDialog.dismiss();
				// Saving "1" and setting splashMode before requestStartup lets startSplash and the
				// permission handlers take the consent path.
				SharedPreferencesUtils.saveValue(getContext(), PrefKeys.isAgreePrivacyKey, "1");//已同意隐私协议
				splashMode = "1";
				requestStartup();
			});
		}
		if (!privacyDialog.isShowing()) {
			privacyDialog.show();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Same default as in onCreate: a missing key counts as done.
		ishSplashed = savedInstanceState.getBoolean("isDo", true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 第一次执行onresume不做任何操作
		if (isFirst) {
			isFirst = false;
		} else {
			// Only after consent: on return, the countdown restarts if permissions are now
			// granted; otherwise the manual-grant dialog shows again.
			if ("1".equals(splashMode)) {
				//权限获取成功——进入逻辑;失败——申请权限
				if (hasPermissions(PermissionGroups.baseAppPermissions)) {
					startSplash();
				} else {
					showPermissionDialog();
				}
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		//是否已经为首次进入
		if (hasFocus && !ishSplashed) {
			// Set before starting so later focus changes do nothing.
			ishSplashed = true;
			if ("1".equals(splashMode)) {
				requestStartup();
			} else {
				showPrivacyDialog();
			}
		}
	}

	/**
	 * Non-static inner class, so subclasses in other files pass a SplashActivity to super. It
	 * keeps the link color but removes the underline and shadow.
	 */
	abstract class NoUnderlineClickableSpan extends ClickableSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(ds.linkColor);
			ds.setUnderlineText(false);//去掉下划线
			ds.clearShadowLayer();//去掉阴影
		}
	}
}
