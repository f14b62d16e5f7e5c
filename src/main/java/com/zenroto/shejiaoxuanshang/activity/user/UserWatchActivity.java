/*
 * Paged list of the users the current user follows, built on BasePagingList with UserWatchAdapter
 * rows and pages of 15. Each page is fetched by user ID and page index. The response object goes
 * to the callback, and a failed request passes null instead.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.os.Bundle;
import android.widget.BaseAdapter;

import app.adapter3.UserWatchAdapter;
import app.base.BasePagingList;
import app.net2.UserRequests;
import app.common.UserSession;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UserWatchInfo;

import java.util.List;

/**
 * 我的关注
 */
public class UserWatchActivity extends BasePagingList<UserWatchInfo> {
    private UserWatchAdapter watchAdapter;

    @Override
    protected BaseAdapter createAdapter(List<UserWatchInfo> items) {
        watchAdapter = new UserWatchAdapter(getContext(), items);
        return watchAdapter;
    }

    @Override
    protected void requestData(ResultCallback back) {
        addRequest("myWatchList", UserRequests.getUserWatchPage(UserSession.getUserId(getContext()), getPageIndex(), (act, response) ->
                back.onResult(response.object), (e, errorMsg) -> back.onResult(null)));
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getListView().setBackground(getResources().getDrawable(R.color.background));
        // The first call shows LOADING with a listener whose only action is to show LOADING again;
        // the next line shows the same status once more.
        getLoadViewManager().showStatusWithListener(HHSoftLoadStatus.LOADING, v -> getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING));
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    /**
     * Row taps are ignored.
     */
    @Override
    protected void onItemClick(int position) {
    }
}
