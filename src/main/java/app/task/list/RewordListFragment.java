/*
 * Shows one status tab of a user's published tasks as a paged list, 15 per page, loaded through
 * UserRequests.getTaskList with the tab taken from the "type" argument. The tab-0 fragment also
 * refreshes the host activity's header and the count labels of all eight tabs from the same
 * response, through updateTabCount. Row buttons are handled by RewordItemClickListener, which
 * calls back into modifyTaskState or starts screens whose results return through onActivityResult.
 * initView must run before data arrives, since updateTabCount formats with statusTitles.
 */
package app.task.list;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.adapter3.RewordAdapter;
import app.base.PagedListFragment;
import app.common.UserSession;
import app.net2.UserRequests;
import app.kit.util.NumberUtils;
import app.util.ErrorHandler;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenvirix.imp.ItemViewListener;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.task.TaskInfoActivity;
import com.zenroto.shejiaoxuanshang.activity.user.RewordListActivity;
import com.zenroto.shejiaoxuanshang.model.TaskInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.RewordInfo;

import java.util.ArrayList;
import java.util.List;

public class RewordListFragment extends PagedListFragment<TaskInfo> implements ItemViewListener {
    /**
     * Set in initView, so visibility changes trigger reloads only after the views are set up.
     */
    private boolean loaded;
    /**
     * Holds the most recent successful list response.
     */
    private RewordInfo rewordInfo;
    /**
     * Eight format strings indexed like the tabs, each given one count by String.format in
     * updateTabCount.
     */
    private String[] statusTitles;

    /**
     * Restarts from the first page instead of continuing at the current page index.
     */
    private void reload() {
        setPageIndex(1);
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            // Codes 10 and 11 restart at page 1, while code 9 (the payment screen) reloads the
            // current page index; results other than RESULT_OK change nothing.
            if (10 == requestCode || 11 == requestCode) {
                reload();
            } else if (requestCode == 9) {
                loadData();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible after initView, the list is reloaded from page 1.
        if (loaded && isVisibleToUser) {
            reload();
        }
    }

    @Override
    protected BaseAdapter createAdapter(List<TaskInfo> items) {
        // Row child clicks go to a separate listener bound to this fragment, not to this
        // fragment's own ItemViewListener methods.
        return new RewordAdapter(getAppContext(), items, new RewordItemClickListener(this));
    }

    @Override
    protected void initView() {
        super.initView();
        loaded = true;
        // Index i here must match case i in updateTabCount and entry i of reward_top_list.
        statusTitles = new String[8];
        statusTitles[0] = getString(R.string.reword_wait_all);
        statusTitles[1] = getString(R.string.reword_wait_pay);
        statusTitles[2] = getString(R.string.reword_wait_exmine);
        statusTitles[3] = getString(R.string.reword_show);
        statusTitles[4] = getString(R.string.reword_have_stop);
        statusTitles[5] = getString(R.string.reword_exmine_failed);
        statusTitles[6] = getString(R.string.reword_back_money);
        statusTitles[7] = getString(R.string.reword_have_end);
        getTitleBar().getRightContainer().setVisibility(View.GONE);
        getRefreshListView().setBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.background));
        // The listener only switches the no-data view back to the loading status; the next call
        // shows loading at start.
        getLoadViewManager().showStatusWithListener(HHSoftLoadStatus.NODATA, view -> getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING));
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void requestData(final ResultCallback callback) {
        String userID = UserSession.getUserId(getAppContext());
        String mark = getArguments().getString("type");
        // The "type" argument serves both as the request filter and, parsed with 0 as the fallback
        // value, as the tab whose label the callbacks update.
        final int requestTabIndex = NumberUtils.parseInt(mark, 0);
        addRequest("getRewordList", UserRequests.getTaskList(userID, getPageIndex(), mark, (call, response) -> {
            // Code 100 carries data and 101 is treated as an empty page; any other code, like a
            // network failure, passes null to the callback.
            if (100 == response.code) {
                rewordInfo = (RewordInfo) response.object;
                callback.onResult(rewordInfo.getTaskList());
                // Only page 1 of tab 0 updates the activity header and tab labels. The cast is
                // unchecked, so tab 0 needs RewordListActivity as its host.
                if (1 == getPageIndex() && requestTabIndex == 0) {
                    ((RewordListActivity) getActivity()).bindInfo(rewordInfo);
                    // Tab 0's response holds every status count, so one request updates all eight
                    // labels; tab 0 itself always gets "0" and shows its plain title.
                    for (int i = 0; i < statusTitles.length; i++) {
                        updateTabCount(i, rewordInfo);
                    }
                }
            } else if (101 == response.code) {
                callback.onResult(new ArrayList<>());
                // Uses the same page-1, tab-0 rule as the success branch, with an empty RewordInfo
                // clearing the header and tab 0's label.
                if (1 == getPageIndex() && requestTabIndex == 0) {
                    ((RewordListActivity) getActivity()).bindInfo(new RewordInfo());
                    updateTabCount(requestTabIndex, new RewordInfo());
                }
            } else {
                // On other codes or on failure, only this request's own tab label is reset,
                // whichever tab it is.
                updateTabCount(requestTabIndex, new RewordInfo());
                callback.onResult(null);
            }

        }, (call, error) -> {
            updateTabCount(requestTabIndex, new RewordInfo());
            callback.onResult(null);
        }));
    }

    /**
     * Picks the count for tabIndex from info and writes it into the host's tab label. A "0", empty
     * or null count shows the plain title from reward_top_list; otherwise statusTitles[tabIndex]
     * is formatted with it, so a payment count of "3" gives format(statusTitles[1], "3"). tabIndex
     * must index both the tab list and the array, because the default case still uses it as an
     * index.
     */
    private void updateTabCount(int tabIndex, RewordInfo info) {
        String statusNum;
        switch (tabIndex) {
            case 0:
                //全部
                statusNum = "0";
                break;
            case 1:
                //待付款
                statusNum = info.getPaymentCount();
                break;
            case 2:
                //待审核
                statusNum = info.getToBeReviewedCount();
                break;
            case 3:
                //当前显示
                statusNum = info.getShowCount();
                break;
            case 4:
                //已暂停
                statusNum = info.getSuspendCount();
                break;
            case 5:
                //审核未通过
                statusNum = info.getReviewedFailCount();
                break;
            case 6:
                //已退款
                statusNum = info.getRefundCount();
                break;
            case 7:
                //已结束
                statusNum = info.getEndCount();
                break;
            default:
                statusNum = "0";
                break;
        }
        // Hosts other than RewordListActivity get no label update.
        if (getActivity() instanceof RewordListActivity) {
            List<TextView> textViewList = ((RewordListActivity) getActivity()).getTabTextViews();
            if ("0".equals(statusNum) || TextUtils.isEmpty(statusNum)) {
                textViewList.get(tabIndex).setText(getResources().getStringArray(R.array.reward_top_list)[tabIndex]);
            } else {
                textViewList.get(tabIndex).setText(String.format(statusTitles[tabIndex], statusNum));
            }
        }
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent(getAppContext(), TaskInfoActivity.class);
        intent.putExtra("taskID", getItems().get(position).getTaskID());
        intent.putExtra("isStage", getItems().get(position).getIsStage());
        // The extra mark 1 is sent here, while openTaskDetail in TaskOrderListFragment sends no
        // mark.
        intent.putExtra("mark", 1);
        startActivity(intent);
    }

    /**
     * Sends the action code for the item at position, reading its taskID before the request
     * starts. Only code 100 restarts from page 1; other codes are silent, and failures go to
     * ErrorHandler.
     */
    void modifyTaskState(final int position, final String action) {
        String userId = UserSession.getUserId(getAppContext());
        String taskID = getItems().get(position).getTaskID();
        addRequest("editTask", UserRequests.editTaskState(userId, taskID, action, (call, response) -> {
                    if (response.code == 100) {
                        setPageIndex(1);
                        loadData();
                    }
                }, (call, error) -> ErrorHandler.handleRequestFailure(getAppContext(), call))
        );
    }

    @Override
    public void onItemClick(int position, View childView) {

    }

    @Override
    public void onItemViewClick(int position, int viewPosition, View itemView) {

    }
}
