/*
 * Shows the signed-in user's profile header inside a list fragment and sends taps on its parts to
 * other screens. initViews inflates the header into the content container, keeps its views in
 * fields and registers this fragment as their click listener. Each onResume first fills the header
 * from the user data cached in UserSession, then asks the server for fresh data; a successful
 * reply is cached again and rebound. The userInfo field is shared by the binding code and the
 * click handler. The auth screen is opened for result code 12, and a RESULT_OK reply for that code
 * triggers the same refresh.
 */
package app.home;

import android.content.Intent;
import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseListFragment;
import app.kit.util.NumberUtils;
import app.net2.UserRequests;
import app.common.UserSession;

import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.dynamic.UserCollectListActivity;
import com.zenroto.shejiaoxuanshang.activity.dynamic.UserDynamicListActivity;
import com.zenroto.shejiaoxuanshang.activity.question.UserQuestionActivity;
import com.zenroto.shejiaoxuanshang.activity.user.RewordListActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserAuthActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserFollowActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserHelperCenterActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserInfoActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserMyAccountActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserMyInvitationActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserOpenMemberActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserPlatFormActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserRechargeActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserScanHistoryActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserSetActivity;
import com.zenroto.shejiaoxuanshang.model.UserInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UserPostInfo;
import com.zenroto.shejiaoxuanshang.view.MarqueePostView;

import java.util.List;

public class UserCenterFragment extends BaseListFragment implements View.OnClickListener {

    private LinearLayout accountLayout;
    private ImageView headIcon;
    private TextView nameText;
    private TextView reputationText;
    private TextView openVipText;
    private TextView followNumText;
    private TextView fansNumText;
    private TextView moneyAllText;
    private TextView goldNumText;
    private TextView rechargeNumText;
    private TextView toRechargeText;
    private LinearLayout messageLayout;
    private TextView messageTitleText;
    private MarqueePostView postView;
    private TextView managerText;
    private TextView dynamicText;
    private TextView questText;
    private TextView historyText;
    private TextView shareText;
    private TextView collectText;
    private TextView settingsText;
    private TextView helpText;
    /**
     * Latest user data, taken first from the session cache and then from a successful network
     * reply; bindUserInfo renders it and onClick reads the login name and auth state from it.
     */
    private UserInfo userInfo;
    private LinearLayout toAccountLayout;
    private LinearLayout authLayout;
    private TextView authStatusText;

    /**
     * These three badges are shown or hidden by the user's flags in bindUserInfo, and tapping any
     * of them opens the membership screen.
     */
    private ImageView platformVipIcon;
    private ImageView unionVipIcon;
    private ImageView unionHosterIcon;

    /**
     * Asks the server for the user stored in the session. Only response code 100 counts as
     * success: the result replaces userInfo, is saved back to the session so the next refresh
     * starts from it, and is bound to the views. The failure callback is empty, so on an error the
     * screen keeps the cached values it already shows.
     */
    private void loadUserInfo() {
        String userId = UserSession.getUserId(getAppContext());
        UserRequests.getUserInfo(userId, (call, response) -> {
            if (100 == response.code) {
                userInfo = (UserInfo) response.object;
                UserSession.saveUserInfo(getAppContext(), userInfo);
                bindUserInfo();
            }

        }, (call, e) -> {

        });
    }

    /**
     * All these views go to the one onClick below, which tells them apart by view id; it has to
     * run after createHeaderView, because the fields are only assigned there.
     */
    private void bindListeners() {
        headIcon.setOnClickListener(this);
        openVipText.setOnClickListener(this);
        reputationText.setOnClickListener(this);
        followNumText.setOnClickListener(this);
        fansNumText.setOnClickListener(this);
        toRechargeText.setOnClickListener(this);
        managerText.setOnClickListener(this);
        dynamicText.setOnClickListener(this);
        questText.setOnClickListener(this);
        historyText.setOnClickListener(this);
        shareText.setOnClickListener(this);
        collectText.setOnClickListener(this);
        settingsText.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        helpText.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        authLayout.setOnClickListener(this);
        platformVipIcon.setOnClickListener(this);
        unionHosterIcon.setOnClickListener(this);
        unionVipIcon.setOnClickListener(this);
        toAccountLayout.setOnClickListener(this);
    }

    /**
     * Binds the cached copy before the request so the header is filled at once, and the network
     * reply later overwrites it through loadUserInfo.
     */
    private void refreshUserInfo() {
        userInfo = UserSession.loadUserInfo(getAppContext());
        bindUserInfo();
        loadUserInfo();
    }

    /**
     * Inflates the header layout and stores each of its views in a field; every other method here
     * that touches a view relies on these assignments.
     */
    private View createHeaderView() {
        View headerView = View.inflate(getAppContext(), R.layout.fragment_user_center, null);
        headIcon = findView(headerView, R.id.iv_user_center_head);
        nameText = findView(headerView, R.id.tv_user_center_name);
        reputationText = findView(headerView, R.id.tv_user_center_reputation_score);
        openVipText = findView(headerView, R.id.tv_user_center_open_vip);
        followNumText = findView(headerView, R.id.tv_user_center_follow_num);
        fansNumText = findView(headerView, R.id.tv_user_center_fans_num);
        moneyAllText = findView(headerView, R.id.tv_user_center_money_all);
        goldNumText = findView(headerView, R.id.tv_user_center_gold_num);
        rechargeNumText = findView(headerView, R.id.tv_user_center_recharge_num);
        toRechargeText = findView(headerView, R.id.tv_user_center_to_recharge);
        messageLayout = findView(headerView, R.id.ll_user_center_message);
        messageTitleText = findView(headerView, R.id.tv_user_center_message_title);
        postView = findView(headerView, R.id.ll_user_post);
        managerText = findView(headerView, R.id.tv_user_center_manager);
        dynamicText = findView(headerView, R.id.tv_user_center_dynamic);
        questText = findView(headerView, R.id.tv_user_center_quest);
        historyText = findView(headerView, R.id.tv_user_center_history);
        shareText = findView(headerView, R.id.tv_user_center_share);
        collectText = findView(headerView, R.id.tv_user_center_collect);
        settingsText = findView(headerView, R.id.tv_user_center_set);
        helpText = findView(headerView, R.id.tv_user_center_help);
        accountLayout = findView(headerView, R.id.ll_user_center_account);
        toAccountLayout = findView(headerView, R.id.ll_user_center_to_account);
        authLayout = findView(headerView, R.id.ll_user_info_auth);
        authStatusText = findView(headerView, R.id.tv_user_info_auth);
        platformVipIcon = findView(headerView, R.id.iv_user_center_platform_vip);
        unionVipIcon = findView(headerView, R.id.iv_user_center_union_vip);
        unionHosterIcon = findView(headerView, R.id.iv_user_center_union_hoster);
        return headerView;
    }

    /**
     * Writes every header field from userInfo. The follow and fans counts are set as plain text
     * first, then replaced further down by the styled, shortened version.
     */
    private void bindUserInfo() {
        ImageLoader.loadCircle(getAppContext(), R.drawable.default_head_circle, userInfo.getHeadImg(), headIcon);
        nameText.setText(userInfo.getNickName());
        followNumText.setText(userInfo.getFollowNum());
        fansNumText.setText(userInfo.getFansNum());
        reputationText.setText(String.format(getString(R.string.user_center_reputation_score), userInfo.getCreditScore()));
        moneyAllText.setText(userInfo.getAccountBalance());
        goldNumText.setText(userInfo.getRewardAmount());
        rechargeNumText.setText(userInfo.getRechargeAmount());
        List<UserPostInfo> infoList = userInfo.getInfoList();
        // A null or empty post list shows the title row with the empty-post message and hides the
        // marquee; otherwise the title is hidden and the marquee gets the list.
        if (infoList == null || infoList.size() == 0) {
            messageTitleText.setVisibility(View.VISIBLE);
            messageTitleText.setText(R.string.user_post_empty);
            postView.setVisibility(View.GONE);
        } else {
            messageTitleText.setVisibility(View.GONE);
            postView.setVisibility(View.VISIBLE);
            postView.setPosts(infoList);
        }
        // The auth state is a string code: "0", "1" and "2" each pick their own label, and any
        // other value, null included, falls through to the failed label.
        if ("0".equals(userInfo.getIsAuth())) {
            authStatusText.setText(R.string.auth_no);
        } else if ("1".equals(userInfo.getIsAuth())) {
            authStatusText.setText(R.string.auth_exmine);
        } else if ("2".equals(userInfo.getIsAuth())) {
            authStatusText.setText(R.string.auth_have);
        } else {
            authStatusText.setText(R.string.auth_failed);
        }
        //平台vip
        if ("1".equals(userInfo.getIsMemeber())) {
            platformVipIcon.setVisibility(View.VISIBLE);
        }else {
            platformVipIcon.setVisibility(View.GONE);
        }
        //联盟vip
        if ("1".equals(userInfo.getIsUnionMember())) {
            unionVipIcon.setVisibility(View.VISIBLE);
        }else {
            unionVipIcon.setVisibility(View.GONE);
        }
        //联盟盟主
        if ("1".equals(userInfo.getIsUnionLader())) {
            unionHosterIcon.setVisibility(View.VISIBLE);
        }else {
            unionHosterIcon.setVisibility(View.GONE);
        }
        //开通会员
        if ("1".equals(userInfo.getIsUnionMember())&&"1".equals(userInfo.getIsUnionLader())&&"1".equals(userInfo.getIsMemeber())) {
            openVipText.setText(R.string.user_center_open_vip_go_on);
        }else {
            openVipText.setText(R.string.user_center_open_vip);

        }


        // 超过四位数时以“万”(W)为单位显示
        String follow_num = userInfo.getFollowNum();
        // The test is on the string's length, so 9999 stays as it is, while "123456" is parsed to
        // 123456.0, divided to 12.3456, formatted with one decimal and suffixed, giving roughly
        // "12.3W".
        if (follow_num != null && follow_num.length() > 4) {
            follow_num = NumberUtils.formatDecimal(NumberUtils.parseDouble(follow_num, 0.0) / 10000, 1) + "W";
        }
        String postText = follow_num;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(postText + " ");
        // textLength marks the end of the number and its trailing space, so both spans cover only
        // that part. For "12.3W " it is 6, and the label appended next keeps the view's normal
        // style.
        int textLength = builder.length();
        builder.append(getAppContext().getString(R.string.user_center_follow_num));
        // The 17sp size is converted to pixels because AbsoluteSizeSpan is given a pixel value
        // here.
        builder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getAppContext(),
                        17.0F)), 0, textLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, textLength,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        followNumText.setText(builder);


        // Same shortening and styling as the follow count, this time using the fans label.
        String fans_num = userInfo.getFansNum();
        if (fans_num != null && fans_num.length() > 4) {
            fans_num = NumberUtils.formatDecimal(NumberUtils.parseDouble(fans_num, 0.0) / 10000, 1) + "W";
        }
        postText = fans_num;
        builder = new SpannableStringBuilder();
        builder.append(postText + " ");
        textLength = builder.length();
        builder.append(getAppContext().getString(R.string.user_center_fans_num));
        builder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getAppContext(),
                        17.0F)), 0, textLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, textLength,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        fansNumText.setText(builder);

    }

    /**
     * Clears the load view's root layout, adds the header to the content container and then binds
     * listeners; the order matters because bindListeners needs the fields that createHeaderView
     * assigns.
     */
    @Override
    protected void initViews() {
        getLoadView().getRootLayout().removeAllViews();
        getContentContainer().addView(createHeaderView());
        bindListeners();
    }

    /**
     * Only a RESULT_OK with request code 12, the auth screen started from onClick, reloads the
     * user data; every other result is ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 12:
                        refreshUserInfo();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Routes each tap by view id. Several ids share the membership and account targets. The follow
     * and fans counts open the same screen and differ only in the "type" extra, "1" or "2".
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_user_center_head:
                startActivity(new Intent(getAppContext(), UserInfoActivity.class));
                break;
            case R.id.tv_user_center_open_vip:
            case R.id.iv_user_center_union_vip:
            case R.id.iv_user_center_union_hoster:
            case R.id.iv_user_center_platform_vip:
            case R.id.iv_reword_platform_vip:
                startActivity(new Intent(getAppContext(), UserOpenMemberActivity.class));
                break;
            case R.id.tv_user_center_to_recharge:
                startActivity(new Intent(getAppContext(), UserRechargeActivity.class));
                break;
            case R.id.tv_user_center_follow_num:
                Intent followIntent = new Intent(getAppContext(), UserFollowActivity.class);
                followIntent.putExtra("type", "1");
                startActivity(followIntent);
                break;
            case R.id.tv_user_center_fans_num:
                Intent fansIntent = new Intent(getAppContext(), UserFollowActivity.class);
                fansIntent.putExtra("type", "2");
                startActivity(fansIntent);
                break;
            case R.id.tv_user_center_dynamic:
                startActivity(new Intent(getAppContext(), UserDynamicListActivity.class));
                break;
            case R.id.tv_user_center_share:
                startActivity(new Intent(getAppContext(), UserMyInvitationActivity.class));
                break;
            case R.id.tv_user_center_history:
                startActivity(new Intent(getAppContext(), UserScanHistoryActivity.class));
                break;
            case R.id.tv_user_center_collect:
                startActivity(new Intent(getAppContext(), UserCollectListActivity.class));
                break;
            case R.id.tv_user_center_set:
                Intent setIntent = new Intent(getAppContext(), UserSetActivity.class);
                // Reads the login name from userInfo, so this branch depends on user data having
                // been bound before the tap.
                setIntent.putExtra("phone", userInfo.getLoginName());
                startActivity(setIntent);
                break;
            case R.id.ll_user_center_account:
            case R.id.ll_user_center_to_account:
                startActivity(new Intent(getAppContext(), UserMyAccountActivity.class));
                break;
            case R.id.ll_user_center_message:
                startActivity(new Intent(getAppContext(), UserPlatFormActivity.class));
                break;
            case R.id.tv_user_center_help:
                startActivity(new Intent(getAppContext(), UserHelperCenterActivity.class));
                break;
            case R.id.tv_user_center_quest:
                startActivity(new Intent(getAppContext(), UserQuestionActivity.class));
                break;
            case R.id.ll_user_info_auth:
                // Passes the current auth state code and starts the screen for result code 12,
                // which onActivityResult checks before refreshing.
                Intent intent = new Intent(getAppContext(), UserAuthActivity.class);
                intent.putExtra("authState", userInfo.getIsAuth());
                startActivityForResult(intent, 12);
                break;
            case R.id.tv_user_center_manager:
                startActivity(new Intent(getAppContext(), RewordListActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Releases the marquee together with the view; the null check covers a view that is destroyed
     * before createHeaderView assigned postView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (postView != null) {
            postView.release();
        }
    }

    /**
     * Reloads on every resume, so a return from the profile, recharge or membership screens shows
     * current figures without a result code.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
    }
}
