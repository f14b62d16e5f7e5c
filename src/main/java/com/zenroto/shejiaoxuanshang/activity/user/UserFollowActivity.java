/*
 * Shows a paged list of users: either the people the current user follows or the user's fans,
 * chosen by the "type" intent extra. Each page is requested with the session user ID, the page
 * index and that type, and the response object goes to the paging base class through the callback.
 * Tapping a row opens that user's home page. cancelFollow and follow send the change to the
 * server. After a successful cancel the list reloads from page 1, while a successful follow only
 * updates the tapped item in place.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import app.base.BasePagingList;
import app.util.ErrorHandler;
import app.project.lib.adapter.user.FollowAdapter;
import app.net2.UserRequests;
import app.common.UserSession;

import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.dynamic.PersonalHomeActivity;
import com.zenroto.shejiaoxuanshang.model.UserFollowInfo;

import java.util.List;

/**
 * 关注或粉丝界面
 */
public class UserFollowActivity extends BasePagingList<UserFollowInfo> {
    /**
     * Read from the "type" extra in onCreate, where "1" selects the follow list and anything else
     * the fans list. It is also passed to every page request and to the adapter.
     */
    String followType;
    private FollowAdapter followAdapter;


    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void requestData(final ResultCallback modelCallback) {
        String userID = UserSession.getUserId(getContext());
        // A network error passes null to the callback, while any response passes its object as is,
        // whatever its code.
        addRequest("myFollowList", UserRequests.getFollowOrFansList(userID, getPageIndex(), followType, (call1, response) -> modelCallback.onResult(response.object), (call12, error) -> modelCallback.onResult(null)));
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent(getContext(), PersonalHomeActivity.class);
        intent.putExtra("taUserID", getItems().get(position).getUserID());
        startActivity(intent);
    }

    @Override
    protected BaseAdapter createAdapter(List list) {
        followAdapter = new FollowAdapter(getContext(), list,
                new FollowItemClickListener(this),followType);
        return followAdapter;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        followType = getIntent().getStringExtra("type");
        getListView().setBackground(getResources().getDrawable(R.color.background));
        // 标题栏内容
        if ("1".equals(followType)){//关注列表
            getTitleBar().getTitleView()
                    .setText(R.string.user_follow);
        }else{//粉丝
            getTitleBar().getTitleView()
                    .setText(R.string.user_fans);
        }
        // Tapping the no-data view switches the status back to LOADING, the same status set below
        // at startup.
        getLoadViewManager().showStatusWithListener(HHSoftLoadStatus.NODATA,v -> getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING));
        // 数据加载
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }



    /**
     * 解除关注
     * @param position 点击位置
     */
    final void cancelFollow(final int position){
        // Package-private so other classes in this package can call it. The current user is the
        // follower and the tapped row's user is the target.
        String followID = UserSession.getUserId(getContext());
        String userID = getItems().get(position).getUserID();
        ToastLoadingManager.getInstance().showLoadingById(getContext(),R.string.waiting);
        addRequest("cancleFollow", UserRequests.deleteFollow(followID,userID, (call1, response) -> {
            ToastLoadingManager.getInstance().dismissLoading();
            ToastLoadingManager.getInstance().showToast(
                    getContext(),response.msg);
            if (response.code == 100){
                // On code 100 the list restarts from page 1 and is requested again, so the
                // unfollowed row can drop out instead of being patched locally.
                setPageIndex(1);
                onRetry();
            }
        }, (call12, error) -> ErrorHandler.handleRequestFailure(getContext(),call12)));
    }

    /**
     * 去关注
     * @param position 点击位置
     */
    final void follow(final int position){
        String followID = UserSession.getUserId(getContext());
        String userID = getItems().get(position).getUserID();
        ToastLoadingManager.getInstance().showLoadingById(getContext(),R.string.waiting);
        addRequest("toFollow", UserRequests.followUnionUser(followID,
                userID, (call1, response) -> {
            ToastLoadingManager.getInstance().dismissLoading();
            ToastLoadingManager.getInstance().showToast(
                    getContext(),response.msg);
            if (response.code == 100){
                // Marks only the tapped row as followed ("1") and redraws the adapter, with no
                // reload of the list.
                getItems().get(position).setIsFollow("1");
                followAdapter.notifyDataSetChanged();
            }
        }, (call12, error) -> ErrorHandler.handleRequestFailure(getContext(),call12)));
    }
}
