/*
 * Lists a user's task orders for one tab, 15 per page, with the tab key passed as the "mark"
 * argument by newInstance. Each load goes through TaskApi.getUserTaskList and, when the host is
 * UserOrderIndexActivity, also writes the tab's count into its label. Row buttons reach
 * changeOrderState, openTaskDetail and openLeavingMessage through TaskActionClickListener, while a
 * tap on the row itself opens the task detail.
 */
package app.task.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.BaseAdapter;

import app.common.UserSession;
import app.net2.TaskApi;
import app.task.adapter.OrderListAdapter;
import app.ui.list.BaseListFragment;
import app.util.ErrorHandler;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.task.TaskInfoActivity;
import com.zenroto.shejiaoxuanshang.activity.task.TaskLeavingMessageActivity;
import com.zenroto.shejiaoxuanshang.activity.task.UserOrderIndexActivity;
import com.zenroto.shejiaoxuanshang.model.TaskInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.TaskOrderGatherInfo;

import java.util.ArrayList;
import java.util.List;

public class TaskOrderListFragment extends BaseListFragment<TaskInfo> {

    /**
     * requestData reads "mark" from these arguments, so they must be set before the list loads.
     */
    public static TaskOrderListFragment newInstance(String mark) {
        Bundle args = new Bundle();
        args.putString("mark", mark);
        TaskOrderListFragment fragment = new TaskOrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void requestData(final ResultCallback callback) {
        String userID = UserSession.getUserId(getAppContext());
        final String mark = getArguments().getString("mark");
        addRequest("taskOrderList", TaskApi.getUserTaskList(userID, mark, getPage(), (call, response) -> {
            // On code 100 the tab label is updated with the count sent alongside the list, before
            // the page is handed on.
            if (100 == response.code) {
                TaskOrderGatherInfo taskOrderGatherInfo = (TaskOrderGatherInfo) response.object;
                if (getActivity() instanceof UserOrderIndexActivity) {
                    ((UserOrderIndexActivity) getActivity()).updateTabText(mark, taskOrderGatherInfo.getTaskCount());
                }
                callback.onResult(taskOrderGatherInfo.getTaskList());
            } else if (101 == response.code) {
                callback.onResult(new ArrayList<>());
                if (getActivity() instanceof UserOrderIndexActivity) {
                    ((UserOrderIndexActivity) getActivity()).updateTabText(mark, "0");
                }
            } else {
                callback.onResult(null);
            }
        }, (call, error) -> callback.onResult(null)));
    }

    @Override
    protected void initView() {
        super.initView();
        // Clears the right side of the title bar for this list.
        getTitleBar().getRightContainer().removeAllViews();
        getListView().setBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.background));
        getLoadViewManager().showStatusWithListener(HHSoftLoadStatus.NODATA, view -> getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING));
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected BaseAdapter createAdapter(List<TaskInfo> items) {
        return new OrderListAdapter(getAppContext(), items, new TaskActionClickListener(this));
    }

    @Override
    protected void onItemClicked(int position) {
        openTaskDetail(position);
    }

    /**
     * Shows a loading toast and sends the new type for taskID and stageID. On any response it
     * dismisses the toast and shows the server's message, but only code 100 resets to page 1 and
     * reloads so the list reflects the change; failures go to ErrorHandler.
     */
    final void changeOrderState(String taskID, String stageID, String type) {
        ToastLoadingManager.getInstance().showLoadingById(getAppContext(), R.string.waiting, false);
        addRequest("taskOrderStateModify", TaskApi.editUserTaskState(UserSession.getUserId(getAppContext()), taskID, stageID, type, (call, response) -> {
            ToastLoadingManager.getInstance().dismissLoading();
            ToastLoadingManager.getInstance().showToast(getAppContext(), response.msg);
            if (100 == response.code) {
                setPage(1);
                loadData();
            }
        }, (call, error) -> ErrorHandler.handleRequestFailure(getAppContext(), call)));
    }

    /**
     * Opens messages for the row's task with its userID sent as puserID, the same extras
     * SignMessageClickListener uses.
     */
    final void openLeavingMessage(int position) {
        Intent intent = new Intent(getAppContext(), TaskLeavingMessageActivity.class);
        intent.putExtra("taskID", getItems().get(position).getTaskID());
        intent.putExtra("puserID", getItems().get(position).getUserID());
        startActivity(intent);
    }

    /**
     * Called both for row taps and for the "resubmit" button; it sends only taskID and isStage.
     */
    final void openTaskDetail(int position) {
        Intent intent = new Intent(getAppContext(), TaskInfoActivity.class);
        intent.putExtra("taskID", getItems().get(position).getTaskID());
        intent.putExtra("isStage", getItems().get(position).getIsStage());
        startActivity(intent);
    }

}
