/*
 * Settings screen: builds the rows, shows the cache size and app version, and sends every row
 * click through one onClick switch. Rows either open another screen (pay password, feedback,
 * messages, and three WebViewHelperActivity pages that differ only in title and explainId), run
 * the version check, or ask for confirmation first. Logout, account cancellation and cache
 * clearing each show a confirm dialog and act only on the positive button. Logout and a successful
 * cancellation both clear the session and restart at LoginActivity in a new task, so Back cannot
 * return to signed-in screens.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseListActivity;
import app.util.ErrorHandler;
import app.utils.dialog.DialogUtils;
import app.net2.UserRequests;
import app.common.GlideCacheHelper;
import app.common.CacheManager;
import app.common.UserSession;
import app.config.StoragePaths;

import com.zenvirix.hhsoftlibrarykit.utils.AppUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.util.version.UpdateChecker;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.login.LoginActivity;
import com.zenroto.shejiaoxuanshang.base.HuahanApplication;
import com.zenroto.shejiaoxuanshang.base.WebViewHelperActivity;

/**
 * 用户设置主界面<br/>
 */
public class UserSetActivity extends BaseListActivity implements View.OnClickListener {

    private LinearLayout clearCacheLayout;//清除缓存
    private LinearLayout versionUpdateLayout;//版本更新
    /**
     * CacheManager writes its text, and onClick reads it back to decide whether there is anything
     * to clear.
     */
    private TextView cacheSizeView; // 显示产生的缓存
    private TextView versionView; // 显示版本
    private TextView logoutView; // 退出登录
    private TextView feedbackView;//意见反馈
    private TextView aboutUsView;//关于我们
    private TextView payPasswordView; // 支付密码
    private TextView messageView; // 消息管理
    private TextView privacyAgreementView; // 隐私协议
    private TextView privacyServerView; // 隐私政策
    private TextView cancellationView; // 账号注销

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置标题
        getLoadView().getTitleView().setText(R.string.user_center_set);
        // 不显示分割线
        getLoadView().getBottomLine().setVisibility(View.GONE);
        // 加入显示的View
        getContentContainer().addView(createView());
        // 给控件绑定监听器
        bindListeners();
    }

    /**
     * 创建显示的View <br/>
     */
    private View createView() {
        // view
        View contentView = View.inflate(getContext(), R.layout.activty_user_setting, null);
        // 控件
        payPasswordView = (TextView) contentView.findViewById(R.id.tv_user_setting_pay_password);
        aboutUsView = (TextView) contentView.findViewById(R.id.tv_setting_about_us);
        cacheSizeView = (TextView) contentView.findViewById(R.id.tv_setting_cache);
        versionView = (TextView) contentView.findViewById(R.id.tv_setting_ver);
        feedbackView = (TextView) contentView.findViewById(R.id.tv_setting_feed_back);
        clearCacheLayout = (LinearLayout) contentView.findViewById(R.id.ll_setting_clear_cache);
        versionUpdateLayout = (LinearLayout) contentView.findViewById(R.id.ll_setting_version_update);
        logoutView = (TextView) contentView.findViewById(R.id.tv_setting_out_login);
        messageView = (TextView) contentView.findViewById(R.id.tv_user_setting_message);
        privacyAgreementView = (TextView) contentView.findViewById(R.id.tv_setting_privacy_agreement);
        privacyServerView = (TextView) contentView.findViewById(R.id.tv_setting_privacy_server);
        cancellationView = (TextView) contentView.findViewById(R.id.tv_setting_cancellation);
        // 计算缓存的大小
        CacheManager.getInstance().loadCacheSize(StoragePaths.rootDir, cacheSizeView, getContext());
        // Arguments are left, top, right, bottom, with 0 meaning none, so the arrow appears only
        // on the right.
        cacheSizeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
        // Fills the setting_now_version format with "v" followed by the version name.
        versionView.setText(String.format(getString(R.string.setting_now_version),
                "v" + AppUtils.getVersionName(HuahanApplication.getAppContext())));
        versionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
        return contentView;
    }

    /**
     * 给控件绑定监听器 <br/>
     */
    private void bindListeners() {
        // 支付密码
        payPasswordView.setOnClickListener(this);
        // 关于我们
        aboutUsView.setOnClickListener(this);
        // 意见反馈
        feedbackView.setOnClickListener(this);
        // The cache and version rows listen on their whole LinearLayout, so a tap anywhere in the
        // row counts.
        clearCacheLayout.setOnClickListener(this);
        versionUpdateLayout.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        messageView.setOnClickListener(this);
        //隐私协议
        privacyAgreementView.setOnClickListener(this);
        privacyServerView.setOnClickListener(this);
        //注销
        cancellationView.setOnClickListener(this);
    }

    /**
     * 点击监听事件 <br/>
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_setting_cancellation://账号注销
                // The dialog is dismissed for either button; only POSITIVE goes on to the
                // cancellation request.
                DialogUtils.showConfirmDialog(getContext(), getResources().getString(R.string.quit_cancellation), (dialog, action) -> {
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == action) {
                        cancelAccount();
                    }
                });
                break;
            case R.id.tv_setting_privacy_agreement://隐私协议
                Intent privacyAgreementIntent = new Intent(getContext(), WebViewHelperActivity.class);
                privacyAgreementIntent.putExtra("title", getString(R.string.setting_privacy_agreement));
                // The three web page rows differ only in title and explainId, and the id is passed
                // as a string.
                privacyAgreementIntent.putExtra("explainId", "61");
                startActivity(privacyAgreementIntent);
                break;
            case R.id.tv_setting_privacy_server://隐私政策
                Intent privacyServerIntent = new Intent(getContext(), WebViewHelperActivity.class);
                privacyServerIntent.putExtra("title", getString(R.string.setting_privacy_server));
                privacyServerIntent.putExtra("explainId", "62");
                startActivity(privacyServerIntent);
                break;
            case R.id.ll_setting_version_update:
                UpdateChecker.getInstance().checkUpdate(getContext(), UserSetActivity.this, true);
                break;
            case R.id.tv_setting_out_login: // 退出登录
                DialogUtils.showConfirmDialog(getContext(), getResources().getString(R.string.quit_login_out),
                        (dialog, action) -> {
                            dialog.dismiss();
                            if (HHSoftDialogActionEnum.POSITIVE == action) {
                                // The session is cleared before the login screen starts.
                                UserSession.logout(getContext(), null, null);
                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with
                                // FLAG_ACTIVITY_NEW_TASK; combined, they remove the task's
                                // existing activities, and finish() closes this one as well.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        });
                break;
            case R.id.tv_user_setting_pay_password: // 支付密码
                // The phone number is forwarded from this activity's own launch intent; if the
                // caller gave none, getStringExtra returns null and that null is passed on.
                String phone = getIntent().getStringExtra("phone");
                Intent payIntent = new Intent(getContext(), UserSetPwdActivity.class);
                payIntent.putExtra("phone", phone);
                startActivity(payIntent);
                break;
            case R.id.tv_setting_about_us: // 关于我们
                Intent aboutUsIntent = new Intent(getContext(), WebViewHelperActivity.class);
                aboutUsIntent.putExtra("title", getString(R.string.setting_about_us));
                aboutUsIntent.putExtra("explainId", "24");
                startActivity(aboutUsIntent);
                break;
            case R.id.tv_setting_feed_back: // 意见反馈
                startActivity(new Intent(getContext(), UserSettingFeedbackActivity.class));
                break;
            case R.id.ll_setting_clear_cache:
                // Compares the displayed text with the literal "0.00KB", so it depends on the
                // exact format CacheManager writes; any other text opens the dialog.
                if (!"0.00KB".equals(cacheSizeView.getText().toString())) { // 不等于0才能点击
                    DialogUtils.showConfirmDialog(getContext(), getResources().getString(R.string.setting_clear_cache_tip),
                            (dialog, action) -> {
                                dialog.dismiss();
                                if (HHSoftDialogActionEnum.POSITIVE == action) {
                                    // 清除缓存
                                    CacheManager.getInstance().clearCache(StoragePaths.rootDir, cacheSizeView,
                                            getContext(),
                                            true);
                                    // Glide's image cache is cleared in addition to the directory
                                    // cleanup.
                                    GlideCacheHelper.getInstance().clear(getContext());
                                }
                            });
                } else {
                    ToastLoadingManager.getInstance().showToastById(getContext(), R.string.no_clear);
                }
                break;
            case R.id.tv_user_setting_message: // 消息管理
                startActivity(new Intent(getContext(), UserMessageActivity.class));
                break;
        }
    }

    /**
     * 注销账号<br/>
     */
    private void cancelAccount() {
        // Cancellation goes through editUserHeadOrNick with the fixed arguments "", "1" and "2".
        String userId = UserSession.getUserId(getContext());
        ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting);
        addRequest("edituserinfo", UserRequests.editUserHeadOrNick(userId, "",
                "1", "2", (call, response) -> {
                    ToastLoadingManager.getInstance().dismissLoading();
                    // The server message is shown whatever the code; only 100 also logs out and
                    // restarts at login.
                    ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
                    if (100 == response.code) {
                        UserSession.logout(getContext(), null, null);

                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        // The same flag pair as logout, combined with OR in a single call.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                }, (call, error) -> ErrorHandler.handleRequestFailure(getContext(), call)));
    }
}
