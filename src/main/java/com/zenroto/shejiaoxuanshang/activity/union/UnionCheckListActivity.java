/*
 * Shows a paged list of requests to join the union named by the "unionID" intent extra, 15 per
 * page, with BasePagingList driving the paging and calling requestData. The adapter's click
 * listener gets this activity so it can call modifyApplyState. That method sends the new state for
 * one request and, on success, updates the item in place and redraws the list.
 */
package com.zenroto.shejiaoxuanshang.activity.union;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.BaseAdapter;

import app.util.ErrorHandler;
import app.base.BasePagingList;
import app.union.adapter.UnionMemberCheckAdapter;
import app.net2.UnionRequests;
import app.common.UserSession;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.UnionMemberApplyInfo;

import java.util.List;

/**
 * 文件描述：部落申请审核页面
 */
public class UnionCheckListActivity extends BasePagingList<UnionMemberApplyInfo> {
    /**
     * Created in createAdapter. modifyApplyState uses it to redraw after a state change, so the
     * adapter must exist before that call.
     */
    private UnionMemberCheckAdapter checkAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().getTitleView().setText(R.string.union_member_check);
        getListView().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background));
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onItemClick(int position) {

    }

    @Override
    protected BaseAdapter createAdapter(List<UnionMemberApplyInfo> list) {
        // The listener is handed this activity; modifyApplyState is package-private, so only
        // classes in this package can call it.
        checkAdapter = new UnionMemberCheckAdapter(getContext(), list, new UnionCheckClickListener(this));
        return checkAdapter;
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void requestData(ResultCallback<List<UnionMemberApplyInfo>> callback) {
        // Both outcomes go through the same callback. A completed response passes its object cast
        // to the list type, and a failed call passes null.
        addRequest("unionApplyCheckList", UnionRequests.getUnionMemberApplyList(getIntent().getStringExtra("unionID"), getPageIndex(), (call, response) ->
                callback.onResult((List<UnionMemberApplyInfo>) response.object), (call, error) ->
                callback.onResult(null)));
    }

    /**
     * Shows a loading toast that cannot be dismissed, sends the state change under the current
     * user, then shows the server's message whatever the code. Only on code 100 is the local item
     * given memberState and the list redrawn, so the row changes without reloading the page. Any
     * other code leaves the item as it was.
     */
    void modifyApplyState(final UnionMemberApplyInfo info, final String memberState) {
        ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting, false);
        addRequest("unionApplyStateModify", UnionRequests.updateUnionMemberApply(UserSession.getUserId(getContext()), info.getApplyID(), memberState, (call, response) -> {
            ToastLoadingManager.getInstance().dismissLoading();
            ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
            if (100 == response.code) {
                info.setApplyState(memberState);
                checkAdapter.notifyDataSetChanged();
            }
        }, (call, error) -> ErrorHandler.handleRequestFailure(getContext(), call)));
    }
}
