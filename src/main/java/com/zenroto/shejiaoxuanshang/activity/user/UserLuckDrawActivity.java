/*
 * Shows the lottery draw screen for the signed-in user. onCreate hides the title bar, builds the
 * views, wires the clicks and shows the loading status. onRetry fetches the draw info and, on code
 * 100, stores it in luckDrawInfo and calls bindData. bindData fills the jackpot, the remaining
 * draw count, the description, the last winner and the recent-draw list, and starts a countdown
 * timer once. A confirmed draw posts a request, and on success calls onRetry so the whole screen
 * is refreshed. onDestroy cancels the timer.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseLoadActivity;
import app.adapter3.LuckDrawUserAdapter;
import app.common.UserSession;
import app.net2.UserRequests;
import app.util.ErrorHandler;
import app.kit.util.NumberUtils;
import app.utils.dialog.DialogUtils;

import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.customview.expandabletextView.ExpandableTextView;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenvirix.hhsoftlibrarykit.utils.ViewSizeUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.viewmodel.LuckDrawInfo;

/**
 * 抽奖
 */
public class UserLuckDrawActivity extends BaseLoadActivity implements View.OnClickListener {
    /** 返回按钮 */
    private ImageView backButton;
    /** 奖金数 */
    private TextView moneyText;
    /** 抽奖按钮 */
    private TextView luckDrawText;
    /** 详情 */
    private ExpandableTextView detailText;
    /** 最近的人 */
    private ImageView lastLuckImage;
    /** 最近的人名字 */
    private TextView lastLuckNameText;
    /** 动态列表 */
    private HHAtMostListView listView;
    /** 抽奖对象 */
    private LuckDrawInfo luckDrawInfo;
    /** 最近的人布局 */
    private LinearLayout lastLuckLayout;
    /** 动态布局 */
    private LinearLayout dynamicLayout;
    /** 时 */
    private TextView hourText;
    /** 分 */
    private TextView minuteText;
    /** 秒 */
    private TextView secondText;
    /** 倒计时 */
    CountDownTimer countDownTimer;

    /**
     * 初始化控件
     */
    private void initViews() {
        // The inflated layout goes into the base class's content layout, and every field is looked
        // up here, so this must run before bindListeners touches backButton and luckDrawText.
        View view = View.inflate(getContext(), R.layout.activity_user_luck_draw, null);
        getContentLayout().addView(view);
        backButton = (ImageView) findView(view, R.id.iv_luck_draw_back);
        moneyText = (TextView) findView(view, R.id.tv_luck_draw_money);
        luckDrawText = (TextView) findView(view, R.id.tv_luck_draw_luck_draw);
        detailText = (ExpandableTextView) findView(view, R.id.tv_luck_draw_detail);
        lastLuckImage = (ImageView) findView(view, R.id.iv_luck_draw_last_luck);
        lastLuckNameText = (TextView) findView(view, R.id.tv_luck_draw_last_luck_name);
        listView = (HHAtMostListView) findView(view, R.id.lv_luck_draw);
        lastLuckLayout = (LinearLayout) findView(view, R.id.ll_luck_draw_last);
        dynamicLayout = (LinearLayout) findView(view, R.id.ll_luck_draw_dynamic);
        hourText = (TextView) findView(view, R.id.tv_luck_draw_down_time_hour);
        minuteText = (TextView) findView(view, R.id.tv_luck_draw_down_time_minute);
        secondText = (TextView) findView(view, R.id.tv_luck_draw_down_time_second);
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds, for example 3725 gives hour 1,
     * leaving 125, then minute 2, leaving second 5, shown as "01", "02", "05"; hours are not
     * wrapped at 24, so 90000 shows "25".
     */
    final void updateCountDown(int surplusTime) {
        int hour = (int) Math.floor(surplusTime / 3600);
        surplusTime -= hour * 3600;
        int minute = (int) Math.floor(surplusTime / 60);
        surplusTime -= minute * 60;
        int second = surplusTime;
        hourText.setText(hour + "");
        minuteText.setText(minute + "");
        secondText.setText(second + "");
        // Each value under 10 is padded to two digits, overwriting the plain text set just above.
        if (hour < 10) {
            hourText.setText("0" + hour);
        }
        if (minute < 10) {
            minuteText.setText("0" + minute);
        }
        if (second < 10) {
            secondText.setText("0" + second);
        }
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        // The parse falls back to 0, so an empty or non-numeric remaining time shows "00:00:00".
        updateCountDown(NumberUtils.parseInt(luckDrawInfo.getSurplusTime(), 0));
        // A timer is created only when time remains and none exists yet; a refresh after drawing
        // reuses the running timer, which keeps its original duration.
        if (!TextUtils.isEmpty(luckDrawInfo.getSurplusTime()) && !"0".equals(luckDrawInfo.getSurplusTime())) {
            if (countDownTimer == null) {
                startCountDown();
            }
        }
        // Only the part before the first dot is enlarged to 25sp, for example "128.50" enlarges
        // characters 0 to 3 ("128") and leaves ".50" at the default size; without a dot the whole
        // amount is enlarged.
        String[] split = luckDrawInfo.getJackpot().split("\\.");
        SpannableString spanString = new SpannableString(luckDrawInfo.getJackpot());
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 25));
        spanString.setSpan(span, 0, split[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        moneyText.setText(spanString);
        // The remaining draw count is formatted into the button's string resource.
        luckDrawText.setText(String.format(getString(R.string.my_want_luck_draw), luckDrawInfo.getLotteryDrawNumber()));
        int width = ViewSizeUtils.getScreenWidth(getContext());
        // The description is measured against the full screen width, collapsed to two lines, and
        // gets a red " all" suffix that expands it without animation.
        detailText.initWidth(width);
        detailText.setMaxLines(2);
        detailText.setHasAnimation(false);
        detailText.setCloseInNewLine(false);
        detailText.setOpenSuffixColor(getContext().getResources().getColor(R.color.text_red));
        detailText.setCloseSuffixColor(getContext().getResources().getColor(R.color.text_red));
        detailText.setOpenSuffix(" " + getString(R.string.task_all));
        detailText.setOriginalText(luckDrawInfo.getLuckDrawContent());

        // While the last winner's head image loads, or if it fails, the default round head is
        // shown.
        ImageLoader.loadCircle(getContext(), R.drawable.default_head_circle, luckDrawInfo.getHeadImg(), lastLuckImage);
        lastLuckNameText.setText(luckDrawInfo.getNickName());
        // The last-winner row is hidden only when both the head image and the nickname are empty.
        if (TextUtils.isEmpty(luckDrawInfo.getHeadImg()) && TextUtils.isEmpty(luckDrawInfo.getNickName())) {
            lastLuckLayout.setVisibility(View.GONE);
        } else {
            lastLuckLayout.setVisibility(View.VISIBLE);
        }
        // The recent-draw list is hidden when the user list is null or empty; otherwise a new
        // adapter is built on every bind.
        if (luckDrawInfo.getUserList() == null || luckDrawInfo.getUserList().size() == 0) {
            dynamicLayout.setVisibility(View.GONE);
        } else {
            dynamicLayout.setVisibility(View.VISIBLE);
            LuckDrawUserAdapter adapter = new LuckDrawUserAdapter(getContext(), luckDrawInfo.getUserList());
            listView.setAdapter(adapter);
        }
    }

    private void startCountDown() {
        // The duration is the remaining seconds times 1000 with a 1000 ms tick, for example "3725"
        // gives 3,725,000 ms; the timer is given this activity.
        countDownTimer = new LuckDrawCountDownTimer(this, NumberUtils.parseInt(luckDrawInfo.getSurplusTime(), 0) * 1000, 1000);
        countDownTimer.start();
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        luckDrawText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_luck_draw_back:
                finish();
                break;
            case R.id.tv_luck_draw_luck_draw:
                // A missing or non-numeric count parses to 0, so the draw is refused with a toast
                // and no dialog or request.
                if (NumberUtils.parseInt(luckDrawInfo.getLotteryDrawNumber(), 0) <= 0) {
                    ToastLoadingManager.getInstance().showToastById(getContext(), R.string.luck_draw_num_not_enough);
                    return;
                }
                // The dialog is dismissed for either button, but the draw request is sent only on
                // the positive action.
                DialogUtils.showConfirmDialog(getContext(), getResources().getString(R.string.confirm_luck_draw), (dialog, type) -> {
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == type) {
                        ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting);
                        addRequest("gotoLuckDraw", UserRequests.addLotteryDraw(UserSession.getUserId(getContext())
                        , (call, response) -> {
                            // The server message is shown whatever the code; only code 100 reloads
                            // the draw info, which updates the count and jackpot.
                            ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
                            ToastLoadingManager.getInstance().dismissLoading();
                            if (100 == response.code) {
                                onRetry();
                            }
                        }, (call, error) -> ErrorHandler.handleRequestFailure(getContext(), call)));
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has its own back button, so the shared title bar is hidden.
        getTitleBar().getRootLayout().setVisibility(View.GONE);
        initViews();
        bindListeners();
        // Data is not loaded here; the screen stays in the loading status until onRetry's response
        // sets another status.
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops further ticks once the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onRetry() {
        // Code 100 binds the data before switching to SUCCESS, 101 shows the empty status, and any
        // other code or a network error shows FAILED.
        addRequest("taskInfo", UserRequests.getLotteryDrawInfo(UserSession.getUserId(getContext()), (call, response) -> {
            int code = response.code;
            if (100 == code) {
                luckDrawInfo = (LuckDrawInfo) response.object;
                bindData();
                getLoadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
            } else if (101 == code) {
                getLoadViewManager().showStatus(HHSoftLoadStatus.NODATA);
            } else {
                getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED);
            }
        }, (call, error) -> getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
    }
}
