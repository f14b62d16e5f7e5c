/*
 * Builds a title bar in code for a FragmentActivity. A vertical root holds a status-bar spacer and
 * a fixed-height row that contains a back button on the left, a centred one-line title, a right
 * button inside a container, and a bottom divider. All sizes, colours and the back icon come from
 * the shared default style at construction. The views are exposed through getters so the caller
 * can set text and listeners and place the root layout; the bar never adds itself to the activity.
 */
package com.zenvirix.hhsoftlibrarykit.manager;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.model.NavigationBarStyle;
import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ViewSizeUtils;

/**
 * 自定义导航栏
 */
public final class NavigationBar {
    /** 默认样式 */
    public static final NavigationBarStyle defaultStyle = new NavigationBarStyle();
    /** 导航栏中间标题 */
    private TextView titleView;
    /** 导航栏左按钮 */
    private TextView leftButton;
    /** 导航栏右按钮 */
    private TextView rightButton;
    /** 导航栏右容器 */
    private LinearLayout rightContainer;
    /** 导航栏底部线条 */
    private TextView bottomLine;
    /** 状态栏占位空间 */
    private TextView statusBarSpace;
    /** 导航栏布局 */
    private LinearLayout rootLayout;
    /** 内容布局 */
    private RelativeLayout contentLayout;
    /** 状态栏布局是否展示 */
    private boolean statusBarVisible;
    /** 当前需要管理的页面 */
    FragmentActivity activity;

    /**
     * 导航栏
     *
     * @param activity
     *          管理页面
     */
    public NavigationBar(FragmentActivity activity) {
        // The package-visible activity field is what FinishClickListener uses to finish the page.
        this.activity = activity;
        // Set before buildLayout, which reads it; with false the spacer is still built but hidden.
        statusBarVisible = false;
        buildLayout();
    }

    /**
     * 创建导航栏布局
     */
    private void buildLayout() {
        rootLayout = new LinearLayout(activity);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // Color.parseColor throws IllegalArgumentException if a style colour cannot be parsed; the
        // same holds for the other colours below.
        rootLayout.setBackgroundColor(Color.parseColor(defaultStyle.backgroundColor));

        statusBarSpace = new TextView(activity);
        // The spacer is as tall as the status bar, so when visible it pushes the row below the
        // status bar.
        statusBarSpace.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewSizeUtils.getStatusBarHeight(activity)));
        rootLayout.addView(statusBarSpace);
        // No member of this class changes statusBarVisible after construction, so the spacer
        // starts and stays GONE unless a caller changes it.
        if (statusBarVisible) {
            statusBarSpace.setVisibility(View.VISIBLE);
        } else {
            statusBarSpace.setVisibility(View.GONE);
        }
        contentLayout = new RelativeLayout(activity);
        // The row height is defaultStyle.height converted from dp to pixels; the root's height is
        // this plus the spacer when that is visible.
        rootLayout.addView(contentLayout, new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(activity, defaultStyle.height)));

        //============================ left
        leftButton = new TextView(activity);
        leftButton.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // The back icon is drawn at its intrinsic size to the left of the button's text, which is
        // empty by default.
        leftButton.setCompoundDrawablesWithIntrinsicBounds(defaultStyle.backIconResId, 0, 0, 0);
        leftButton.setGravity(Gravity.CENTER_VERTICAL);
        // 添加事件
        leftButton.setOnClickListener(new FinishClickListener(this));
        contentLayout.addView(leftButton);

        //============================= title
        titleView = new TextView(activity);
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Centred in the whole row rather than between the side buttons; one line keeps the text
        // from growing the row.
        lParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setLayoutParams(lParams);
        titleView.setGravity(Gravity.CENTER);
        titleView.setLines(1);
        titleView.setTextSize(defaultStyle.titleTextSize);
        titleView.setTextColor(Color.parseColor(defaultStyle.titleTextColor));
        contentLayout.addView(titleView);

        //============================right
        rightContainer = new LinearLayout(activity);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The container is pinned to the right edge so callers can add more views beside the right
        // button.
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightContainer.setLayoutParams(rightParams);

        rightButton = new TextView(activity);
        rightButton.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rightButton.setGravity(Gravity.CENTER);
        rightButton.setTextSize(defaultStyle.rightTextSize);
        rightButton.setTextColor(Color.parseColor(defaultStyle.rightTextColor));
        // 10dp converted to pixels, used as left and right padding.
        int paddingSize = DensityUtils.dip2px(activity, 10.0F);
        rightButton.setPadding(paddingSize, 0, paddingSize, 0);
        rightContainer.addView(rightButton);
        contentLayout.addView(rightContainer);

        //============================ divider
        bottomLine = new TextView(activity);
        // The divider height is dp from the style; pinned to the row bottom, it overlays the row's
        // lower edge instead of adding height.
        RelativeLayout.LayoutParams bParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(activity, defaultStyle.dividerHeight));
        bParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLine.setBackgroundColor(Color.parseColor(defaultStyle.dividerColor));
        contentLayout.addView(bottomLine, bParams);
    }

    /**
     * 获取底部分隔线条
     *
     * @return TextView
     */
    public TextView getBottomLine() {
        return bottomLine;
    }

    /**
     * 获取右按钮容器
     *
     * @return LinearLayout
     */
    public LinearLayout getRightContainer() {
        return rightContainer;
    }

    /**
     * 获取右按钮
     *
     * @return TextView
     */
    public TextView getRightButton() {
        return rightButton;
    }

    /**
     * 获取标题控件
     *
     * @return TextView
     */
    public TextView getTitleView() {
        return titleView;
    }

    /**
     * 获取导航栏根布局
     *
     * @return LinearLayout
     */
    public LinearLayout getRootLayout() {
        // The caller must add this root to a layout for the bar to appear.
        return rootLayout;
    }

    /**
     * 获取左按钮
     *
     * @return TextView
     */
    public TextView getLeftButton() {
        return leftButton;
    }

    /**
     * 设置底部分割线的可见性
     *
     * @param visibility
     *            底部分隔线显示模式
     */
    public void setBottomLineVisibility(int visibility) {
        // Expects View.VISIBLE, View.INVISIBLE or View.GONE.
        if (null != bottomLine)
            bottomLine.setVisibility(visibility);
    }
}
