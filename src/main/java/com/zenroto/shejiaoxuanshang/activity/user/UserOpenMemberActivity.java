/*
 * Shows the membership offer screen and lets the user open or renew a platform membership or a
 * union-leader membership. onRetry fetches an OpenMemberInfo, keeps it in memberInfo and calls
 * bindMemberInfo, which fills the price, duration, task-count and rate views from the server
 * lists. Button clicks either open other screens or call submitMemberOrder, which creates an order
 * and hands its price and order number to UserPayActivity. A RESULT_OK coming back from payment
 * (request 10) or from union creation (request 11) runs onRetry again, so the screen shows the new
 * membership state.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.config.PrefKeys;
import app.net2.JsonUtil;
import app.net2.UserRequests;
import app.common.UserSession;
import app.base.BaseLoadActivity;
import app.util.ErrorHandler;
import app.kit.util.NumberUtils;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.MainActivity;
import com.zenroto.shejiaoxuanshang.activity.union.UnionCreateActivity;
import com.zenroto.shejiaoxuanshang.base.WebViewHelperActivity;
import com.zenroto.shejiaoxuanshang.model.MemberPriceInfo;
import com.zenroto.shejiaoxuanshang.model.OpenMemberRateInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.OpenMemberInfo;

/**
 * 用户开通会员
 *
 * @Class UserOpenMemberActivity
 */
public class UserOpenMemberActivity extends BaseLoadActivity implements View.OnClickListener {


    private TextView contentView;
    private TextView platformMemberTimeView;
    private TextView unionMemberTimeView;
    private TextView unionSendNumView;
    private TextView platformSendNumView;
    private TextView unionLeaderSendNumView;
    private TextView unionLeaderSendBonusView;
    private TextView unionMarketPriceView;
    private TextView platformMarketPriceView;
    private TextView unionLeaderMarketPriceView;
    private TextView addUnionView;
    private TextView platformPriceView;
    private TextView openMemberView;
    private TextView unionLeaderPriceView;
    private TextView openUnionLeaderView;
    private TextView unionSendRateView;
    private TextView platformSendRateView;
    private TextView unionLeaderSendRateView;
    private TextView appointmentView;

    /**
     * Holds the last successful load. It is set only in onRetry on code 100 and is then read by
     * bindMemberInfo, onClick and submitMemberOrder.
     */
    private OpenMemberInfo memberInfo;

    /**
     * Fills every view from memberInfo, so it must run only after memberInfo has been assigned.
     * Price entries are matched by memberType and rate entries by setUpID; an entry with any other
     * value is ignored, and a later entry with the same key overwrites the views an earlier one
     * set.
     */
    private void bindMemberInfo() {
        contentView.setText(memberInfo.getContent());
        // "0" means there is no effective membership, so the button offers opening; any other
        // value, including null, makes it a renewal button.
        if ("0".equals(memberInfo.getIsEffectiveMember())) {
            openMemberView.setText(getString(R.string.open_member));
        } else {
            openMemberView.setText(getString(R.string.member_renew));
        }
        if ("0".equals(memberInfo.getIsEffectiveUnion())) {
            openUnionLeaderView.setText(getString(R.string.open_member));
        } else {
            openUnionLeaderView.setText(getString(R.string.member_renew));
        }
        if (memberInfo.getMemberPriceList() != null && memberInfo.getMemberPriceList().size() > 0) {
            for (int i = 0; i < memberInfo.getMemberPriceList().size(); i++) {
                // 1-普通成员会员价格 2-工会会长会员价格 3-工会每日派单数量
                if ("1".equals(memberInfo.getMemberPriceList().get(i).getMemberType())) {
                    platformMemberTimeView.setText(memberInfo.getMemberPriceList().get(i).getEffectiveTime() + getString(R.string.day));
                    // A task number of "-1" is shown as the no-limit text instead of a count with
                    // its unit.
                    if ("-1".equals(memberInfo.getMemberPriceList().get(i).getTaskNumber())) {
                        platformSendNumView.setText(getString(R.string.no_limit));
                    } else {
                        platformSendNumView.setText(memberInfo.getMemberPriceList().get(i).getTaskNumber() + getString(R.string.platform_member_num));
                    }
                    platformMarketPriceView.setText(memberInfo.getMemberPriceList().get(i).getOriginalPrice());
                    // setFlags replaces the paint's whole flag set with only the strike-through
                    // flag, so the original price shows crossed out.
                    platformMarketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    platformPriceView.setText(memberInfo.getMemberPriceList().get(i).getPresentPrice());
                } else if ("2".equals(memberInfo.getMemberPriceList().get(i).getMemberType())) {
                    unionMemberTimeView.setText(memberInfo.getMemberPriceList().get(i).getEffectiveTime() + getString(R.string.day));
                    if ("-1".equals(memberInfo.getMemberPriceList().get(i).getTaskNumber())) {
                        unionLeaderSendNumView.setText(getString(R.string.no_limit));
                    } else {
                        unionLeaderSendNumView.setText(memberInfo.getMemberPriceList().get(i).getTaskNumber() + getString(R.string.union_member_num));
                    }
                    unionLeaderMarketPriceView.setText(memberInfo.getMemberPriceList().get(i).getOriginalPrice());
                    unionLeaderMarketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    unionLeaderPriceView.setText(memberInfo.getMemberPriceList().get(i).getPresentPrice());
                } else if ("3".equals(memberInfo.getMemberPriceList().get(i).getMemberType())) {
                    if ("-1".equals(memberInfo.getMemberPriceList().get(i).getTaskNumber())) {
                        unionSendNumView.setText(getString(R.string.no_limit));
                    } else {
                        unionSendNumView.setText(memberInfo.getMemberPriceList().get(i).getTaskNumber() + getString(R.string.union_member_num));
                    }
                }

            }
        }
        // Both rates start as "", so if the list lacks entry 1 or 2, parseDouble falls back to 0.0
        // in the subtraction below.
        String platFormRate = "", unionRate = "";
        if (memberInfo.getRateSetUpList() != null && memberInfo.getRateSetUpList().size() > 0) {

            for (int i = 0; i < memberInfo.getRateSetUpList().size(); i++) {
                // 1-普通成员收取工会长比例 2-工会长收取普通成员比例 3-平台收取普通成员比例 4-平台收取会长比例
                if ("1".equals(memberInfo.getRateSetUpList().get(i).getSetUpID())) {
                    platFormRate = memberInfo.getRateSetUpList().get(i).getServeRate();
                } else if ("2".equals(memberInfo.getRateSetUpList().get(i).getSetUpID())) {
                    unionRate = memberInfo.getRateSetUpList().get(i).getServeRate();
                    // The bonus text is the server rate followed by a fixed "50%" part; for rate
                    // "10" it reads "10%、50%".
                    unionLeaderSendBonusView.setText(memberInfo.getRateSetUpList().get(i).getServeRate() + "%、50%");
                } else if ("3".equals(memberInfo.getRateSetUpList().get(i).getSetUpID())) {
                    platformSendRateView.setText(memberInfo.getRateSetUpList().get(i).getServeRate() + "%");
                } else if ("4".equals(memberInfo.getRateSetUpList().get(i).getSetUpID())) {
                    unionLeaderSendRateView.setText(memberInfo.getRateSetUpList().get(i).getServeRate() + "%");
                }
            }
        }
        // The displayed rate is rate 1 minus rate 2. For example, "30" and "10" give 30.0 − 10.0 =
        // 20.0, which becomes the string "20.0"; it splits into ["20", "0"], and the check below
        // trims it to "20".
        String t = "" + (NumberUtils.parseDouble(platFormRate, 0.0) - NumberUtils.parseDouble(unionRate, 0.0));
        String[] split = t.split("\\.");
        if (split.length == 2 && ("0".equals(split[1]) || "00".equals(split))) {
            t = split[0];
        }
        // For the example above, the view shows "20%+", then a line break, then "10%" followed by
        // the union-leader label.
        unionSendRateView.setText(t + "%+\n" + unionRate + "%" + getString(R.string.member_union_leader));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen's content is inflated here, but its data is fetched only in onRetry; until
        // then the load manager is left in LOADING.
        getTitleBar().getTitleView().setText(R.string.open_member);
        getTitleBar().setBottomLineVisibility(View.GONE);
        initViews();
        bindClickListeners();
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    /**
     * Inflates the layout into the base class's content layout and caches each view.
     * bindMemberInfo and onClick dereference these fields, so this must run before either.
     */
    private void initViews() {
        View view = View.inflate(getContext(), R.layout.activity_user_open_member, null);
        getContentLayout().addView(view);

        contentView = findView(view, R.id.tv_open_member_content);
        platformMemberTimeView = findView(view, R.id.tv_open_member_platform_member_time);
        unionMemberTimeView = findView(view, R.id.tv_open_member_union_member_time);
        unionSendNumView = findView(view, R.id.tv_open_member_union_send_num);
        platformSendNumView = findView(view, R.id.tv_open_member_platform_send_num);
        unionLeaderSendNumView = findView(view, R.id.tv_open_member_union_leader_send_num);
        unionLeaderSendBonusView = findView(view, R.id.tv_open_member_union_leader_send_bonus);
        unionMarketPriceView = findView(view, R.id.tv_open_member_union_market_price);
        // This view gets its strike-through once here; bindMemberInfo sets no text on it.
        unionMarketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        platformMarketPriceView = findView(view, R.id.tv_open_member_platform_market_price);
        unionLeaderMarketPriceView = findView(view, R.id.tv_open_member_union_leader_market_price);
        addUnionView = findView(view, R.id.tv_open_member_add_union);
        platformPriceView = findView(view, R.id.tv_open_member_platform_price);
        openMemberView = findView(view, R.id.tv_open_member_open_member);
        unionLeaderPriceView = findView(view, R.id.tv_open_member_union_leader_price);
        openUnionLeaderView = findView(view, R.id.tv_open_member_open_member_union_leader);
        unionSendRateView = findView(view, R.id.tv_open_member_union_send_rate);
        platformSendRateView = findView(view, R.id.tv_open_member_platform_send_rate);
        unionLeaderSendRateView = findView(view, R.id.tv_open_member_union_leader_send_rate);
        appointmentView = findView(view, R.id.tv_open_member_appointment);
    }

    private void bindClickListeners() {
        addUnionView.setOnClickListener(this);
        openMemberView.setOnClickListener(this);
        openUnionLeaderView.setOnClickListener(this);
        appointmentView.setOnClickListener(this);
    }

    @Override
    protected void onRetry() {
        // Requests the member price data for the current user under the tag "taskInfo" and maps
        // the reply onto the load status.
        addRequest("taskInfo", UserRequests.getMemberPriceList(UserSession.getUserId(getContext()), (t, result) -> {
            int code = result.code;
            // Code 100 carries the OpenMemberInfo and is the only path that binds data. Code 101
            // shows the no-data state, and any other code or a request error shows the failed
            // state.
            if (100 == code) {
                memberInfo = (OpenMemberInfo) result.object;
                bindMemberInfo();
                getLoadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
            } else if (101 == code) {
                getLoadViewManager().showStatus(HHSoftLoadStatus.NODATA);
            } else {
                getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED);
            }
        }, (t, e) -> getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
    }

    @Override
    public void onClick(View v) {
        // Each case reuses the single intent variable that the first case declares.
        switch (v.getId()) {
            case R.id.tv_open_member_add_union:
                Intent intent = new Intent(getContext(), MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP removes the activities above an existing MainActivity
                // and reuses that instance rather than stacking a new one. The extra "index" 0 is
                // passed along with it.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("index", 0);
                startActivity(intent);
                break;
            case R.id.tv_open_member_appointment:
                intent = new Intent(getContext(), WebViewHelperActivity.class);
                intent.putExtra("title", getString(R.string.reward_agreement));
                intent.putExtra("explainId", "27");
                startActivity(intent);
                break;
            case R.id.tv_open_member_open_member:
                // Opening a platform membership requires the stored auth preference to equal "2";
                // any other value, or a missing one, only shows the real-name-auth toast.
                if ("2".equals(UserSession.getPreference(getContext(), PrefKeys.isAuthKey))) {
                    submitMemberOrder("1");
                } else {
                    ToastLoadingManager.getInstance().showToastById(getContext(), R.string.please_user_auth_real);
                }
                break;
            case R.id.tv_open_member_open_member_union_leader:
                // A user without an effective union is sent to create one first (request 11).
                // Otherwise the click renews the union-leader membership through order type "2".
                if ("0".equals(memberInfo.getIsEffectiveUnion())) {
                    intent = new Intent(getContext(), UnionCreateActivity.class);
                    startActivityForResult(intent, 11);
                } else {
                    submitMemberOrder("2");
                }
                break;
        }
    }

    //1-普通成员会员价格 2-工会会长会员价格 3-工会每日派单数量
    private void submitMemberOrder(String memberType) {
        // Finds the price ID for the requested member type. If several entries share that type,
        // the last one wins.
        String mMemberPriceID = null;
        if (memberInfo.getMemberPriceList() != null && memberInfo.getMemberPriceList().size() > 0) {
            for (int i = 0; i < memberInfo.getMemberPriceList().size(); i++) {
                if (memberType.equals(memberInfo.getMemberPriceList().get(i).getMemberType())) {
                    mMemberPriceID = memberInfo.getMemberPriceList().get(i).getMemberPriceID();
                }
            }
        }
        // If no entry matched, or its ID is empty, nothing is sent and no message is shown.
        if (!TextUtils.isEmpty(mMemberPriceID)) {
            String userId = UserSession.getUserId(getContext());
            ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting);
            addRequest("openMember", UserRequests.addMember(userId, mMemberPriceID, (t, response) -> {
                ToastLoadingManager.getInstance().dismissLoading();
                if (100 == response.code) {
                    Intent intent = new Intent(getContext(), UserPayActivity.class);
                    intent.putExtra("payMark", "1");
                    // The pay screen gets payMark "1" (membership), along with the order's price
                    // and order number read from the JSON result.
                    intent.putExtra("needPayPrice", JsonUtil.optJsonString(response.result, "memberPrice"));
                    intent.putExtra("orderSN", JsonUtil.optJsonString(response.result, "orderSN"));
                    // Request code 10 lets onActivityResult reload the membership data after a
                    // successful payment.
                    startActivityForResult(intent, 10);
                } else {
                    ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
                }
            }, (t, e) -> ErrorHandler.handleRequestFailure(getContext(), t)));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens leave the current data as it is; only RESULT_OK for
        // request 10 or 11 triggers a reload.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 10:
            case 11:
                onRetry();
                break;
        }
    }
}
