/*
 * Shows the user's account: a header with total balance, reward and recharge amounts, and below it
 * a paged list of account change records. On the first page requestData loads the amounts first,
 * binding them into the header, and only if that succeeds requests the records; later pages
 * request records alone. Header buttons open the recharge and the two withdrawal screens, or show
 * a rules popup for rewards or recharge. The header replaces the title bar's contents in onCreate.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter3.AccountDetailAdapter;
import app.base.BasePagingList;
import app.common.UserSession;
import app.net2.UserRequests;
import app.popup2.RulesPopup;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.UserInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UserExtraDetailsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的账户
 */
public class UserMyAccountActivity extends BasePagingList<UserExtraDetailsInfo> implements View.OnClickListener {
    private ImageView backButton;
    private TextView balanceText;
    /** 去充值 */
    private TextView toRechargeText;
    /** 悬赏奖励金规则 */
    private TextView rewardRulesText;
    /** 悬赏奖励金 */
    private TextView rewardMoneyText;
    /** 悬赏奖励金领取 */
    private TextView rewardGetText;
    /** 充值金规则 */
    private TextView rechargeRulesText;
    /** 充值金 */
    private TextView rechargeMoneyText;
    /** 充值金领取 */
    private TextView rechargeGetText;
    /** 用户账户 */
    private UserInfo userInfo;
    private RulesPopup rulesPopup;

    private void bindListeners() {
        backButton.setOnClickListener(this);
        toRechargeText.setOnClickListener(this);
        rechargeGetText.setOnClickListener(this);
        rewardGetText.setOnClickListener(this);
        rewardRulesText.setOnClickListener(this);
        rechargeRulesText.setOnClickListener(this);
    }

    /**
     * Builds the account summary header; onCreate puts it in place of the title bar's children, so
     * it holds the back button.
     */
    private View createView() {
        View view = View.inflate(getContext(), R.layout.activity_user_my_account, null);
        backButton = (ImageView) findView(view, R.id.iv_account_back);
        balanceText = (TextView) findView(view, R.id.tv_account_money_all);
        toRechargeText = (TextView) findView(view, R.id.tv_account_to_recharge);
        rewardRulesText = (TextView) findView(view, R.id.tv_account_reward_rules);
        rewardMoneyText = (TextView) findView(view, R.id.tv_account_reward_money);
        rewardGetText = (TextView) findView(view, R.id.tv_account_reward_get);
        rechargeRulesText = (TextView) findView(view, R.id.tv_account_recharge_rules);
        rechargeMoneyText = (TextView) findView(view, R.id.tv_account_recharge_money);
        rechargeGetText = (TextView) findView(view, R.id.tv_account_recharge_get);
        return view;
    }

    /**
     * 绑定用户信息
     */
    private void bindUserInfo() {
        balanceText.setText(userInfo.getAccountBalance());
        rewardMoneyText.setText(userInfo.getRewardAmount());
        rechargeMoneyText.setText(userInfo.getRechargeAmount());
    }

    @Override
    protected int getPageSize() {
        // Each page of account records holds 15 rows.
        return 15;
    }

    /**
     * 获取账户明细列表
     */
    private void loadExtraDetails(final ResultCallback callback) {
        // The page requested is the base list's current page index; every response also sets the
        // list background color.
        addRequest("getExtraDetailsList", UserRequests.getAccountChangeRecords(UserSession.getUserId(getContext()), getPageIndex(), (call, response) -> {
            getListView().setBackgroundColor(getResources().getColor(R.color.background));
            switch (response.code) {
                case 100:
                    // Code 100 passes the records through, 101 passes an empty list meaning no
                    // records, and any other code or a network error passes null.
                    callback.onResult(response.object);
                    break;
                case 101:
                    List<UserExtraDetailsInfo> taskList = new ArrayList<>();
                    callback.onResult(taskList);
                    break;
                default:
                    callback.onResult(null);
            }
        }, (call, error) -> callback.onResult(null)));
    }

    @Override
    protected void requestData(final ResultCallback callback) {
        // Only a first-page load refreshes the amounts; if that fails, callback gets null and no
        // records are requested.
        if (getPageIndex() == 1) {
            loadUserInfo(object -> {
                // loadUserInfo always reports a Boolean, so this cast matches what it passes.
                if ((Boolean) object) {
                    loadExtraDetails(callback);
                } else {
                    callback.onResult(null);
                }
            });
        } else {
            loadExtraDetails(callback);
        }
    }

    @Override
    protected BaseAdapter createAdapter(List<UserExtraDetailsInfo> dataList) {
        return new AccountDetailAdapter(getContext(), dataList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 10 with RESULT_OK marks the stored account as authenticated
        // with "1".
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            userInfo.setIsAuth("1");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_account_back:
                finish();
                break;
            case R.id.tv_account_to_recharge:
                startActivity(new Intent(getContext(), UserRechargeActivity.class));
                break;
            case R.id.tv_account_recharge_get:
                startActivity(new Intent(getContext(), UserRechageWithdrawaleActivity.class));
                break;
            case R.id.tv_account_recharge_rules:
                // A new popup is built on each tap, with type "2" for recharge rules and "1" for
                // reward rules, anchored to the tapped text and shown centered over the content
                // layout.
                rulesPopup = new RulesPopup(getContext(), "2", rechargeRulesText);
                if (!rulesPopup.isShowing()) {
                    rulesPopup.showAtLocation(getContentLayout(), Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.tv_account_reward_get:
                startActivity(new Intent(getContext(), UseRewardsWithdrawaleActivity.class));
                break;
            case R.id.tv_account_reward_rules:
                rulesPopup = new RulesPopup(getContext(), "1", rewardRulesText);
                if (!rulesPopup.isShowing()) {
                    rulesPopup.showAtLocation(getContentLayout(), Gravity.CENTER, 0, 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar's own views are removed and the account header takes their place.
        getTitleBar().getRootLayout().removeAllViews();
        getTitleBar().getRootLayout().addView(createView());
        bindListeners();
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onItemClick(int position) {
    }

    /**
     * 获取用户信息
     */
    private void loadUserInfo(final ResultCallback callback) {
        // Code 100 stores the account, fills the header and reports true; any other code or a
        // network error reports false and leaves the header as it was.
        addRequest("userMyAccount", UserRequests.getUserAmount(UserSession.getUserId(getContext()), (call, response) -> {
            switch (response.code) {
                case 100:
                    userInfo = (UserInfo) response.object;
                    bindUserInfo();
                    callback.onResult(true);
                    break;
                default:
                    callback.onResult(false);
                    break;
            }
        }, (call, error) -> callback.onResult(false)));
    }
}
