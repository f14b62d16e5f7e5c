/*
 * Shows a guild's tasks awaiting review in pages of fifteen and performs the approve and refuse
 * actions that TaskApprovalClickListener triggers from row buttons. Both actions show a loading
 * toast, send the task id and the current user id, and show the server's message. On code 100 both
 * reload the list from page 1. Refusal needs a non-empty reason and dismisses the shared
 * popupWindow on success. A plain row tap opens the task's details.
 */
package com.zenroto.shejiaoxuanshang.fragment.union;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import app.task.adapter.TaskApplyAdapter;
import app.net2.TaskApi;
import app.popup2.TaskApplyNoPassPopup;
import app.common.UserSession;
import app.base.PagedListFragment;
import app.util.ErrorHandler;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.task.TaskInfoActivity;
import com.zenroto.shejiaoxuanshang.model.TaskInfo;

import java.util.List;

import retrofit2.Call;

public class UnionTaskApprovalFragment extends PagedListFragment<TaskInfo> {

    /**
     * Set in initView, with "0" when there are no arguments.
     */
    private String unionId;

    /**
     * Written by TaskApprovalClickListener when the refuse popup opens; read here to dismiss it
     * after a successful refusal.
     */
    TaskApplyNoPassPopup popupWindow;

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected BaseAdapter createAdapter(List<TaskInfo> items) {
        return new TaskApplyAdapter(getAppContext(), items, new TaskApprovalClickListener(UnionTaskApprovalFragment.this));
    }

    @Override
    protected void initView() {
        super.initView();
        if (null != getArguments()){
            unionId = getArguments().getString("unionID");
        } else {
            unionId = "0";
        }
        getTitleBar().getRootLayout().removeAllViews();
        getRefreshListView().setBackgroundColor(ContextCompat.getColor(getAppContext(),R.color.background));
        getLoadViewManager().showStatusWithListener(HHSoftLoadStatus.NODATA,view -> getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING));
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    public static UnionTaskApprovalFragment newInstance(String unionId){
        Bundle bundle = new Bundle();
        bundle.putString("unionID", unionId);
        UnionTaskApprovalFragment fragment = new UnionTaskApprovalFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void requestData(ResultCallback resultCallback) {

        // The response object goes straight to the callback whatever the code; only a failed
        // request gives null.
        Call<String> getUnexaminedTasks = TaskApi.getUnexaminedTasks(getPageIndex(), getPageSize(), unionId, (call, response) -> resultCallback.onResult(response.object), (call, e) -> resultCallback.onResult(null));

        addRequest("getTaskInfoNotExamine", getUnexaminedTasks);
    }

    @Override
    protected void onItemClick(int position) {
        //点击按钮以外的区域跳转到任务详情
        Intent intent = new Intent(getAppContext(), TaskInfoActivity.class);
        intent.putExtra("mark",1);
        intent.putExtra("taskID",getItems().get(position).getTaskID());
        intent.putExtra("isStage",getItems().get(position).getIsStage());
        startActivity(intent);
    }

    /** 通过 */
    final void approveTask(final int positon) {
        // position indexes the current item list, and the task id is read when the request is
        // built, before any reload.
        ToastLoadingManager.getInstance().showLoadingById(getAppContext(), R.string.waiting);
        Call<String> approveTask = TaskApi.approveTask(getItems().get(positon).getTaskID(), UserSession.getUserId(getAppContext()), (call, response) -> {
            ToastLoadingManager.getInstance().dismissLoading();
            ToastLoadingManager.getInstance().showToast(getAppContext(), response.msg);
            if (100 == response.code) {
                // Going back to page 1 and loading replaces the list with fresh first-page data.
                setPageIndex(1);
                loadData();
            }
        }, (call, e) -> ErrorHandler.handleRequestFailure(getAppContext(), call));
        addRequest("taskApprovalAdopt", approveTask);
    }
    /** 拒绝 */
    void refuseTask(final int positon, String reason) {
        // A null or empty reason shows a prompt and sends nothing, so the popup stays open.
        if (TextUtils.isEmpty(reason)) {
            ToastLoadingManager.getInstance().showToastById(getAppContext(), R.string.input_no_pass_reason);
            return;
        }
        ToastLoadingManager.getInstance().showLoadingById(getAppContext(), R.string.waiting);
        Call<String> refuseTaskApproval = TaskApi.refuseTaskApproval(getItems().get(positon).getTaskID(), UserSession.getUserId(getAppContext()), reason, (call, response) -> {
            ToastLoadingManager.getInstance().dismissLoading();
            ToastLoadingManager.getInstance().showToast(getAppContext(), response.msg);
            if (100 == response.code) {
                // Guarded because popupWindow is only ever set by the listener.
                if (null != popupWindow) {
                    popupWindow.dismiss();
                }
                setPageIndex(1);
                loadData();
            }
        }, (call, e) -> ErrorHandler.handleRequestFailure(getAppContext(), call));
        addRequest("taskApprovalRefuse", refuseTaskApproval);
    }
}
