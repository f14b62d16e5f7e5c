/*
 * Shows the usage-help list with a single request: refresh and load-more are both switched off,
 * and the request carries no page index. Tapping a row does nothing here, and the adapter gets its
 * own HelperItemClickListener bound to this activity.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.os.Bundle;
import android.widget.BaseAdapter;

import app.base.BasePagingList;
import app.project.lib.adapter.user.HelperAdapter;
import app.net2.UserRequests;

import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.UseHelperInfo;

import java.util.List;

/**
 * 使用帮助中心
 */
public class UserHelperCenterActivity extends BasePagingList<UseHelperInfo> {
    HelperAdapter helperAdapter;

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected void requestData(final ResultCallback modelCallback) {
        // A network error passes null to the callback, and any response passes its object
        // unchanged.
        addRequest("getHelpList", UserRequests.getUseHelperList((call1, response) -> modelCallback.onResult(response.object), (call12, error) -> modelCallback.onResult(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List list) {
        helperAdapter = new HelperAdapter(getContext(), list,
                new HelperItemClickListener(this));
        return helperAdapter;
    }

    @Override
    protected void onItemClick(int position) {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 标题栏内容
        getTitleBar().getTitleView()
                .setText(R.string.user_center_help);
        getListView().setBackgroundColor(getResources().getColor(R.color.background));
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }
}
