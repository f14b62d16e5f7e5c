/*
 * Shows a paged list of the current user's invited friends. Each page request passes the returned
 * object on code 100, an empty list on 101, and null for any other code or a network error.
 * Tapping a row opens that user's home page.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import app.base.BasePagingList;
import app.project.lib.adapter.user.InvitationAdapter;
import app.net2.UserRequests;
import app.common.UserSession;

import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.dynamic.PersonalHomeActivity;
import com.zenroto.shejiaoxuanshang.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请列表页面
 */
public class UserInvitationActivity extends BasePagingList<UserInfo> {
    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void requestData(final ResultCallback modelCallback) {
        String userID = UserSession.getUserId(getContext());
        // Only the user ID and page index are sent, and the page size of 15 is not part of this
        // request.
        addRequest("friendInvitationList", UserRequests.getFriendChangeList(userID, getPageIndex(), (call1, response) -> {
            if (100 == response.code) {
                modelCallback.onResult(response.object);
            } else if (101 == response.code) {
                modelCallback.onResult(new ArrayList<UserInfo>());
            } else {
                modelCallback.onResult(null);
            }
        }, (call12, error) -> modelCallback.onResult(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List list) {
        return new InvitationAdapter(getContext(), list);
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent(getContext(), PersonalHomeActivity.class);
        // The row's source user ID, not a plain user ID, is passed as "taUserID" to choose the
        // home page.
        intent.putExtra("taUserID", getItems().get(position).getSourceUserID());
        startActivity(intent);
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
}
