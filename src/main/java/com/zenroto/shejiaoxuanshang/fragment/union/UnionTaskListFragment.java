/*
 * Lists a guild's tasks in pages of fifteen for the guild id from the arguments, and tells
 * FindTaskAdapter the viewer's member type. Row taps open task details. Pin taps from
 * UnionTaskClickListener come back to toggleTaskTop, which sends the new flag. On code 100 it
 * reloads this list from page 1 and has the host UnionInfoActivity reload as well.
 */
package com.zenroto.shejiaoxuanshang.fragment.union;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.BaseAdapter;

import app.task.adapter.FindTaskAdapter;
import app.net2.TaskApi;
import app.net2.UnionApi;
import app.base.PagedListFragment;
import app.util.ErrorHandler;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.task.TaskInfoActivity;
import com.zenroto.shejiaoxuanshang.activity.union.UnionInfoActivity;
import com.zenroto.shejiaoxuanshang.model.TaskInfo;

import java.util.List;

import retrofit2.Call;

public class UnionTaskListFragment extends PagedListFragment<TaskInfo> {

    /**
     * Set in initView, with "0" when the fragment has no arguments.
     */
    private String unionId;

    @Override
    protected int getPageSize() {
        return 15;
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
        getRefreshListView().setBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.background));
        getLoadViewManager().showStatusWithListener(HHSoftLoadStatus.NODATA, v -> getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING));
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected BaseAdapter createAdapter(List<TaskInfo> items) {
        // Requires arguments: memberType is read from them directly, with no fallback like the one
        // initView uses for unionID.
        return new FindTaskAdapter(getArguments().getString("memberType"), getAppContext(), items, new UnionTaskClickListener(UnionTaskListFragment.this));
    }

    public static UnionTaskListFragment newInstance(String unionId, String memberType){
        Bundle bundle = new Bundle();
        bundle.putString("unionID", unionId);
        bundle.putString("memberType", memberType);
        UnionTaskListFragment fragment = new UnionTaskListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void requestData(ResultCallback resultCallback) {

        // The fixed values "0", "0" and "" go out unchanged on every page; only the page index,
        // page size and guild id vary.
        Call<String> getTaskInfoList = UnionApi.getUnionTaskList(getPageIndex(), getPageSize(), unionId, "0", "0", "", (call, response) -> resultCallback.onResult(response.object), (call, e) -> resultCallback.onResult(null));

        addRequest("getTaskList", getTaskInfoList);
    }

    @Override
    protected void onItemClick(int position) {
        //跳转到任务详情页面
        Intent intent = new Intent(getAppContext(), TaskInfoActivity.class);
        intent.putExtra("taskID", getItems().get(position).getTaskID());
        intent.putExtra("isStage", getItems().get(position).getIsStage());
        startActivity(intent);
    }
    /** 置顶或取消置顶 */
    void toggleTaskTop(final String isTop, final int position) {
        // The task is fetched before the request is built, so its id is fixed even if the list
        // reloads in the meantime.
        final TaskInfo taskInfo = getItems().get(position);
        ToastLoadingManager.getInstance().showLoadingById(getAppContext(), R.string.waiting, false);
        Call<String> settingIsTop = TaskApi.setTaskTop(taskInfo.getTaskID(), isTop, (call, response) -> {
            ToastLoadingManager.getInstance().dismissLoading();
            ToastLoadingManager.getInstance().showToast(getAppContext(), response.msg);
            // On success both this list and the host activity reload; the host must be a
            // UnionInfoActivity, otherwise the cast throws.
            if (100 == response.code) {
                setPageIndex(1);
                loadData();
                ((UnionInfoActivity) getActivity()).reload();
            }
        }, (call, e) -> ErrorHandler.handleRequestFailure(getAppContext(), call));
        addRequest("taskTopping", settingIsTop);
    }
}
