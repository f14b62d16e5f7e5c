/*
 * Paged list of the current user's browse records, shown as tasks. BasePagingList drives the
 * paging, and this class supplies the request for each page index, a page size of 15, the adapter,
 * and an item click that opens the task detail.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import app.base.BasePagingList;
import app.adapter3.TaskHistoryAdapter;
import app.net2.UserRequests;
import app.common.UserSession;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.task.TaskInfoActivity;
import com.zenroto.shejiaoxuanshang.model.TaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户扫描历史界面
 */

public class UserScanHistoryActivity extends BasePagingList<TaskInfo> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //标题
        getTitleBar().getTitleView().setText(R.string.user_scan_history);
        //背景颜色
        getListView().setBackgroundColor(getResources().getColor(R.color.background));
        // Shows the loading state at once; the data delivered through requestData's callback
        // follows it.
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void requestData(final ResultCallback callback) {
        addRequest("getScanHistoryList", UserRequests.getBrowseRecords(UserSession.getUserId(getContext()),
                getPageIndex(), (call, response) -> {
                    // Code 100 passes the page object through and 101 passes an empty list. Any
                    // other code, or a network failure, passes null, which keeps an empty page
                    // distinct from an error.
                    switch (response.code) {
                        case 100:
                            callback.onResult(response.object);
                            break;
                        case 101:
                            callback.onResult(new ArrayList<TaskInfo>());
                            break;
                        default:
                            callback.onResult(null);
                            break;
                    }
                }, (call, error) -> callback.onResult(null)));
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected BaseAdapter createAdapter(List<TaskInfo> items) {
        return new TaskHistoryAdapter(getContext(), items);
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent(getContext(), TaskInfoActivity.class);
        // Both extras come from the TaskInfo at the clicked position in getItems().
        intent.putExtra("taskID", getItems().get(position).getTaskID());
        intent.putExtra("isStage", getItems().get(position).getIsStage());
        startActivity(intent);
    }
}
