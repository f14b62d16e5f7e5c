/*
 * Shows the user's invitation summary: total invitation earnings, number of people invited, the
 * invitation rules and notes. onCreate empties the title bar, adds the content and wires the
 * clicks, then shows the loading status. onRetry fetches the invitation account and, on code 100,
 * stores it and calls bindData. The buttons open the reward detail list, the invited friends list
 * or the share poster screen, or close the screen.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseLoadActivity;
import app.common.UserSession;
import app.net2.UserRequests;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.UserInfo;

/**
 * 我的邀请
 */
public class UserMyInvitationActivity extends BaseLoadActivity implements View.OnClickListener {
    /** 累计收益 */
    private TextView rewardsMoneyText;
    /** 已邀请人数 */
    private TextView peopleNumText;
    /** 查看奖励明细 */
    private TextView watchRewardsText;
    /** 查看邀请好友 */
    private TextView watchFriendsText;
    /** 生成邀请海报 */
    private TextView generatePosterText;
    /** 返回按钮 */
    private ImageView backButton;
    /** 用户账户对象 */
    private UserInfo userInfo;
    /** 邀请好友规则 */
    private TextView rulesText;
    /** 注意事项 */
    private TextView notesText;

    /**
     * 绑定监听
     */
    private void bindListeners() {
        // Only the three action texts and the back button get the click listener; the rules and
        // notes texts are display only.
        watchRewardsText.setOnClickListener(this);
        watchFriendsText.setOnClickListener(this);
        generatePosterText.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private View createView() {
        // The layout brings its own back button, which is why onCreate clears the title bar.
        View view = View.inflate(getContext(), R.layout.user_my_invitation, null);
        rewardsMoneyText = (TextView) findView(view, R.id.tv_invitation_rewards_money);
        peopleNumText = (TextView) findView(view, R.id.tv_invitation_people_num);
        watchRewardsText = (TextView) findView(view, R.id.tv_invitation_watch_rewards);
        watchFriendsText = (TextView) findView(view, R.id.tv_invitation_watch_friends);
        generatePosterText = (TextView) findView(view, R.id.tv_invitation_generate_poster);
        backButton = (ImageView) findView(view, R.id.iv_invitation_back);
        rulesText = (TextView) findView(view, R.id.tv_invite_rules);
        notesText = (TextView) findView(view, R.id.tv_invite_notes);
        return view;
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        // The integer part of the earnings is enlarged to 25sp, for example "36.80" enlarges
        // characters 0 to 2 ("36"); a one-character amount such as "0" enlarges just that
        // character.
        SpannableStringBuilder builder = new SpannableStringBuilder(userInfo.getInvitationSum());
        String[] split = userInfo.getInvitationSum().split("\\.");
        if (userInfo.getInvitationSum().length() > 1) {
            // SPAN_EXCLUSIVE_INCLUSIVE means text later inserted at the span's end would also take
            // the larger size.
            builder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 25)), 0, split[0].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            builder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 25)), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        rewardsMoneyText.setText(builder);
        peopleNumText.setText(userInfo.getInvitationCount());
        rulesText.setText(userInfo.getSetting());
        notesText.setText(userInfo.getTitle());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_invitation_watch_rewards:
                Intent intent = new Intent(getContext(), UserIncomeDetailActivity.class);
                // The income detail screen is opened with mark "1", which this screen passes for
                // invitation rewards.
                intent.putExtra("mark", "1");
                startActivity(intent);
                break;
            case R.id.tv_invitation_watch_friends:
                startActivity(new Intent(getContext(), UserInvitationActivity.class));
                break;
            case R.id.tv_invitation_generate_poster:
                startActivity(new Intent(getContext(), UserShareActivity.class));
                break;
            case R.id.iv_invitation_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().getRootLayout().removeAllViews();
        getContentLayout().addView(createView());
        bindListeners();
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onRetry() {
        addRequest("userMyInvitation", UserRequests.getInvitationAccountChange(UserSession.getUserId(getContext())
        , (call, response) -> {
            // Code 100 stores the account, binds it and then shows SUCCESS; 101 shows the empty
            // status; any other code or a network error shows FAILED.
            int code = response.code;
            switch (code) {
                case 100:
                    userInfo = (UserInfo) response.object;
                    bindData();
                    getLoadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
                    break;
                case 101:
                    getLoadViewManager().showStatus(HHSoftLoadStatus.NODATA);
                    break;
                default:
                    getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED);
                    break;
            }
        }, (call, error) -> getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
    }
}
