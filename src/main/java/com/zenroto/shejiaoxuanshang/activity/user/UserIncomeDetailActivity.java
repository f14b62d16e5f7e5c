/*
 * Shows the current user's account-change records for one month, 15 per page. The month is kept as
 * display text in the "yyyy年MM月" pattern and shown in a tappable label added to the title bar.
 * Picking a month updates the label and reloads from page 1. Each page request turns that text
 * into the month's first day and sends it with the page index, page size, user ID and the "mark"
 * extra.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BasePagingList;
import app.project.lib.adapter.AccountChangeAdapter;
import app.net2.UserRequests;
import app.common.UserSession;
import app.widget.picker.builder.DatePickerBuilder;

import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.utils.DateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.AccountChangeRecord;

import java.util.Calendar;
import java.util.List;

/**
 * 收益明细
 */
public class UserIncomeDetailActivity extends BasePagingList<AccountChangeRecord> {
    private TextView monthView;
    /**
     * Display form of the selected month, set to the current month in onCreate. getMonthFirstDay
     * parses it back, so it must keep the "yyyy年MM月" pattern.
     */
    private String month;
    /**
     * Replaced in onCreate by the "mark" extra, which is null when the intent lacks it.
     */
    private String mark = "0";


    /**
     * 选择月份
     */
    private void showMonthPicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        //最早可选年份
        startDate.set(selectedDate.get(Calendar.YEAR) - 120, 0, 1, 0, 0);

        // On selection the label shows the new month and the list is requested again from page 1.
        DatePickerBuilder pvTime = new DatePickerBuilder(getContext(), (date, v) -> {
            month = DateUtils.format(date, "yyyy年MM月");
            monthView.setText(month);
            setPageIndex(1);
            onRetry();
        });
        pvTime.setDate(selectedDate);
        pvTime.setRangeDate(startDate, endDate);
        pvTime.setType(new boolean[]{true, true, false, false, false, false});
        pvTime.build().show();
    }

    /**
     * 获取月份第一天 yyyy-MM-dd
     */
    public String getMonthFirstDay() {
        // Rewrites the display text as "yyyy-MM" and appends "-01", so month 03 of year Y becomes
        // "Y-03-01".
        String date = DateUtils.convert(month, "yyyy年MM月", "yyyy-MM");
        return date + "-01";
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void requestData(final ResultCallback modelCallback) {
        String userID = UserSession.getUserId(getContext());
        addRequest("getAccountChangeRecordList", UserRequests.getAccountChangeRecordList(getPageIndex(), getPageSize(),
                getMonthFirstDay(), userID, mark, (call1, response) -> modelCallback.onResult(response.object), (call12, error) -> modelCallback.onResult(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List list) {
        return new AccountChangeAdapter(getContext(), list);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Five dp in pixels. The paddings below are 15 dp at the sides and 10 dp at top and
        // bottom.
        int p5 = DensityUtils.dip2px(getContext(), 5);
        // 标题栏内容
        getTitleBar().getTitleView()
                .setText(getString(R.string.user_income_detail));
        getListView().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background));
        month = DateUtils.formatNow("yyyy年MM月");
        mark = getIntent().getStringExtra("mark");

        LinearLayout datePickLayout = new LinearLayout(getContext());
        datePickLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background));
        datePickLayout.setPadding(p5 * 3, p5 * 2, p5 * 3, p5 * 2);

        monthView = new TextView(getContext());
        monthView.setText(month);
        monthView.setTextSize(13);
        monthView.setTextColor(getResources().getColor(R.color.text_black));
        monthView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_bg_white_90));
        monthView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.find_all_class, 0);
        monthView.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 5));
        monthView.setPadding(p5 * 3, p5 * 2, p5 * 3, p5 * 2);

        datePickLayout.addView(monthView, new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The month bar is added to the title bar's root layout rather than to the list.
        getTitleBar().getRootLayout().addView(datePickLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        monthView.setOnClickListener(v -> showMonthPicker());

        // 数据加载
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onItemClick(int position) {

    }
}
