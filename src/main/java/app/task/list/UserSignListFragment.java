/*
 * Lists the sign-ups for one task, 15 per page, filtered by the "mark" and "taskID" arguments
 * through UserRequests.getTaskUserList. When the host is UserSignupActivity, each successful load
 * pushes four counts into that activity, and an empty result zeroes only this mark's count.
 * Tapping a row opens a review screen for a result, and a RESULT_OK return reloads the list at its
 * current page.
 */
package app.task.list;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.widget.BaseAdapter;

import app.adapter3.UserSignAdapter;
import app.base.PagedListFragment;
import app.common.UserSession;
import app.net2.UserRequests;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.task.TaskInfoForCheckActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserSignupActivity;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UserSignAllInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UserSignInfo;

import java.util.ArrayList;
import java.util.List;

public class UserSignListFragment extends PagedListFragment<UserSignInfo> {

    /**
     * Assigned from the arguments in requestData; createAdapter and onItemClick read this field
     * rather than the arguments.
     */
    private String mark;
    private String taskId;
    /**
     * Holds the latest successful response and is replaced on every code-100 load.
     */
    private UserSignAllInfo signAllInfo;

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBar().getRightContainer().removeAllViews();
        getRefreshListView().setBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.background));
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
        getLoadViewManager().showStatusWithListener(HHSoftLoadStatus.NODATA, view -> getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 pairs with the review screen started in onItemClick; loadData keeps the
        // current page index.
        if (Activity.RESULT_OK == resultCode && requestCode == 1) {
            loadData();
        }
    }

    @Override
    protected BaseAdapter createAdapter(List<UserSignInfo> items) {
        return new UserSignAdapter(getContext(), items, mark, new SignMessageClickListener(this));
    }

    @Override
    protected void requestData(final ResultCallback callback) {
        mark = getArguments().getString("mark");
        taskId = getArguments().getString("taskID");
        String userID = UserSession.getUserId(getAppContext());
        addRequest("getSignList", UserRequests.getTaskUserList(userID, getPageIndex(), mark, taskId, (call, response) -> {
            if (100 == response.code) {
                signAllInfo = (UserSignAllInfo) response.object;
                // Passes the counts to the host in the order to-be-reviewed, signed-up, failed,
                // adopted.
                if (getActivity() instanceof UserSignupActivity) {
                    ((UserSignupActivity) getActivity()).updateRewordCounts(signAllInfo.getToBeReviewedCount(), signAllInfo.getSignUpCount(), signAllInfo.getFailedCount(), signAllInfo.getAdoptCount());
                }
                callback.onResult(signAllInfo.getUserList());
            } else if (101 == response.code) {
                callback.onResult(new ArrayList<>());
                // On code 101 only this mark's count is set to "0"; other codes and failures pass
                // null to the callback and leave the counts unchanged.
                if (getActivity() instanceof UserSignupActivity) {
                    ((UserSignupActivity) getActivity()).updateRewordCount(mark, "0");
                }
            } else {
                callback.onResult(null);
            }

        }, (call, error) -> callback.onResult(null)));
    }

    @Override
    protected void onItemClick(int position) {
        // Rows under mark "2" open nothing; every other mark opens the review screen for the row's
        // user, task and stage.
        if (!"2".equals(mark)) {
            Intent intent = new Intent(getAppContext(), TaskInfoForCheckActivity.class);
            intent.putExtra("puserID", getItems().get(position).getUserID());
            intent.putExtra("taskID", getItems().get(position).getTaskID());
            intent.putExtra("userTaskStageID", getItems().get(position).getUserTaskStageID());
            startActivityForResult(intent, 1);
        }
    }
}
