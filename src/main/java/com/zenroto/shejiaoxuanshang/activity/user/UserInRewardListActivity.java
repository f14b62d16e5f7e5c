/*
 * Shows a paged list of reward entries for the current user, filtered by the "mark" and "keyID"
 * intent extras. Each page request maps the server code onto the paging callback: code 100 passes
 * the returned object, 101 passes an empty list, and any other code or a network error passes
 * null. Tapping a row does nothing.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.os.Bundle;
import android.widget.BaseAdapter;

import app.base.BasePagingList;
import app.adapter3.UserRewardAdapter;
import app.net2.UserRequests;
import app.common.UserSession;

import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.viewmodel.DynamicRewardListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 赏金列表页面
 */
public class UserInRewardListActivity extends BasePagingList<DynamicRewardListInfo> {
    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void requestData(final ResultCallback modelCallback) {
        String userID = UserSession.getUserId(getContext());
        // Both extras are read again on every page request, and either one is null if the intent
        // lacks it.
        String mark = getIntent().getStringExtra("mark");
        String commentID = getIntent().getStringExtra("keyID");
        addRequest("friendInvitationList", UserRequests.getDynamicRewardList(userID, mark, commentID,
                getPageIndex(), (call1, response) -> {
                    if (100 == response.code) {
                        modelCallback.onResult(response.object);
                    } else if (101 == response.code) {
                        // Code 101 becomes an empty list rather than null, which keeps it apart
                        // from the error path below.
                        modelCallback.onResult(new ArrayList<DynamicRewardListInfo>());
                    } else {
                        modelCallback.onResult(null);
                    }
                }, (call12, error) -> modelCallback.onResult(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List list) {
        return new UserRewardAdapter(getContext(), list);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 标题栏内容
        getTitleBar().getTitleView()
                .setText(R.string.user_friend_watch);
        getListView().setBackgroundColor(getResources().getColor(R.color.background));
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onItemClick(int position) {

    }
}
