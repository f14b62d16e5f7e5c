/*
 * Lists platform messages page by page (15 per page) through the BasePagingList base and opens
 * each one's URL in WebViewHelperActivity. A message whose state is already "1" opens directly.
 * Any other state first goes through openPlatformMessage, which reports the read to the server
 * and, on success, marks the item "1" locally before opening it. requestData turns the server
 * reply into the list, empty list or null that the paging callback receives.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import app.adapter3.SystemPlatformAdapter;
import app.net2.UserRequests;
import app.common.UserSession;
import app.base.BasePagingList;
import app.util.ErrorHandler;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.base.WebViewHelperActivity;
import com.zenroto.shejiaoxuanshang.model.SystemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台消息
 *
 * @Class UserPlatFormActivity
 */
public class UserPlatFormActivity extends BasePagingList<SystemInfo> {


    /**
     * The same adapter instance is returned to the base class and later refreshed after an item's
     * state changes.
     */
    private SystemPlatformAdapter adapter;

    @Override
    protected BaseAdapter createAdapter(List<SystemInfo> items) {
        adapter = new SystemPlatformAdapter(getContext(), items);
        return adapter;
    }

    @Override
    protected void onItemClick(int position) {
        // State "1" marks a message as read, so it opens without another server call.
        if ("1".equals(getItems().get(position).getState())) {
            Intent intent = new Intent(getContext(), WebViewHelperActivity.class);
            intent.putExtra("url", getItems().get(position).getInfoUrl());
            intent.putExtra("title", getString(R.string.user_message_platform));
            startActivity(intent);
            adapter.notifyDataSetChanged();
        } else {
            openPlatformMessage(position);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().getTitleView().setText(R.string.user_message_platform);
        getListView().setBackgroundColor(getResources().getColor(R.color.background));
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    /**
     * 打开平台消息时改变消息状态
     */
    private void openPlatformMessage(final int position) {
        String infoID = getItems().get(position).getInfoID();
        ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting);
        addRequest("editsystemusermsgstate",
                UserRequests.readSystemInfo(UserSession.getUserId(getContext()), infoID,
                        (t, result) -> {
                            ToastLoadingManager.getInstance().dismissLoading();
                            if (100 == result.code) {
                                getItems().get(position).setState("1");
                                Intent intent = new Intent(getContext(), WebViewHelperActivity.class);
                                intent.putExtra("url", getItems().get(position).getInfoUrl());
                                intent.putExtra("title", getString(R.string.user_message_platform));
                                startActivity(intent);
                                // Refreshing the adapter makes the row show the new read state.
                                adapter.notifyDataSetChanged();
                            }
                        }, (t, e) -> ErrorHandler.handleRequestFailure(getContext(), t)));
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void requestData(ResultCallback callback) {
        // Code 100 passes the server list through, code 101 passes an empty list, and any other
        // code or a request error passes null. Callers can therefore tell a page with no items
        // apart from a failure.
        addRequest("getPlatFormList",
                UserRequests.getSystemInfoList(UserSession.getUserId(getContext()), getPageIndex(),
                        (taskID, response) -> {
                            int code = response.code;
                            if (code == 100) {
                                callback.onResult(response.object);
                            } else if (code == 101) {
                                callback.onResult(new ArrayList<>());
                            } else {
                                callback.onResult(null);
                            }
                        }, (taskID, exception) -> callback.onResult(null)));
    }
}
