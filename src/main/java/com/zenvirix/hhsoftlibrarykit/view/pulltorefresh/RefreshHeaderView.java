/*
 * A pull-to-refresh header that switches between a pull panel (arrow, hint and last-time text) and
 * a progress panel with a loading circle, driven through LoadStateCallback. onProgress resizes the
 * container to the pulled distance. onStart flips the arrow and shows the release hint, and
 * onSuccess flips it back. onCancel shows the spinning progress panel, and onFailure resets to the
 * pull panel with a fresh time. Both rotations are built once at construction and reused.
 */
package com.zenvirix.hhsoftlibrarykit.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.R.id;
import com.zenroto.shejiaoxuanshang.R.layout;

import com.zenvirix.hhsoftlibrarykit.proxy.LoadStateCallback;
import com.zenvirix.hhsoftlibrarykit.view.HHSoftLoadingCircleView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * {下拉刷新头部刷新控件}
 *
 */
public class RefreshHeaderView extends LinearLayout implements LoadStateCallback {
    private View container;
    private RelativeLayout refreshProgressLayout;
    private HHSoftLoadingCircleView progressIcon;
    private RelativeLayout pullLayout;
    private ImageView pullArrow;
    private TextView pullHint;
    private TextView pullTime;
    private RotateAnimation pullAnimation, releaseAnimation;
    /**
     * These are the string resources for the hints and the time label. The time label text is
     * placed directly before the formatted time.
     */
    private int pullLabelRes = R.string.zenvirix_refresh_header_pull;
    private int releaseLabelRes = R.string.zenvirix_refresh_header_pull_release;
    private int lastTimeLabelRes = R.string.zenvirix_refresh_header_last_time;

    public RefreshHeaderView(Context context) {
        this(context, null);
    }

    /**
     * initView must run before initPullState, because initPullState uses the views that initView
     * looks up.
     */
    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
        initPullState();
    }

    private void initView(Context context) {
        inflate(context, layout.hhsoft_include_refresh_list_header, this);
        container = findViewById(id.hh_ll_refresh_container);
        refreshProgressLayout = (RelativeLayout) findViewById(id.zenvirix_rl_refresh_progress);
        progressIcon = (HHSoftLoadingCircleView) findViewById(id.zenvirix_iv_refresh_progress_icon);
        pullLayout = (RelativeLayout) findViewById(id.zenvirix_rl_refresh_pull);
        pullArrow = (ImageView) findViewById(id.zenvirix_iv_refresh_pull_icon);
        pullHint = (TextView) findViewById(id.zenvirix_tv_refresh_pull_hint);
        pullTime = (TextView) findViewById(id.zenvirix_tv_refresh_pull_time);
    }

    /**
     * The header starts in the pull panel, showing the time of construction. Both rotations turn
     * about the arrow's center and keep their end angle because of fillAfter. releaseAnimation
     * therefore leaves the arrow at 180 degrees, and pullAnimation brings it back from 180 to 0.
     */
    private void initPullState() {
        refreshProgressLayout.setVisibility(View.GONE);
        pullLayout.setVisibility(View.VISIBLE);
        pullHint.setText(getContext().getString(pullLabelRes));
        // The time is shown to the minute and appended straight after the label text; no separator
        // is added here.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = format.format(new Date());
        pullTime.setText(getContext().getString(lastTimeLabelRes) + time);

        releaseAnimation = new RotateAnimation(0, 180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        releaseAnimation.setInterpolator(new LinearInterpolator());
        releaseAnimation.setDuration(250);
        releaseAnimation.setFillAfter(true);

        pullAnimation = new RotateAnimation(180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        pullAnimation.setInterpolator(new LinearInterpolator());
        pullAnimation.setDuration(200);
        pullAnimation.setFillAfter(true);
    }

    public View getRefreshHeaderView() {
        return this;
    }

    @Override
    public void onStart() {
        progressIcon.stopAnimation();
        refreshProgressLayout.setVisibility(View.GONE);
        pullLayout.setVisibility(View.VISIBLE);
        // Clearing first drops any rotation still running, so the new rotation starts from its own
        // start angle rather than partway through a turn.
        pullArrow.clearAnimation();
        pullArrow.startAnimation(releaseAnimation);
        pullHint.setText(getContext().getString(releaseLabelRes));
    }

    @Override
    public void onProgress(int progress) {
        // progress is used directly as the container height in pixels and is not clamped here. For
        // example, a progress of 120 makes the header 120 px tall.
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        lp.height = progress;
        container.setLayoutParams(lp);
    }

    @Override
    public void onSuccess() {
        progressIcon.stopAnimation();
        refreshProgressLayout.setVisibility(View.GONE);
        pullLayout.setVisibility(View.VISIBLE);
        pullArrow.clearAnimation();
        pullArrow.startAnimation(pullAnimation);
        pullHint.setText(getContext().getString(pullLabelRes));
    }

    @Override
    public void onFailure() {
        // Unlike onSuccess, this clears the arrow without starting a new rotation, so it snaps
        // back to its unrotated pose. The last-time text is also refreshed.
        progressIcon.stopAnimation();
        pullArrow.clearAnimation();
        refreshProgressLayout.setVisibility(View.GONE);
        pullLayout.setVisibility(View.VISIBLE);
        pullHint.setText(getContext().getString(pullLabelRes));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = format.format(new Date());
        pullTime.setText(getContext().getString(lastTimeLabelRes) + time);
    }

    @Override
    public void onCancel() {
        // Hides the pull panel and starts the circle spinning; onStart, onSuccess and onFailure
        // stop it again.
        pullArrow.clearAnimation();
        pullLayout.setVisibility(View.GONE);
        refreshProgressLayout.setVisibility(View.VISIBLE);
        progressIcon.startAnimation();
    }

}
