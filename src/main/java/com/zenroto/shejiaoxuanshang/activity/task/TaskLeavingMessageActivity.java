/*
 * Shows a task's message thread in a pull-to-refresh list and lets the user post a new message.
 * onCreate reads the task and publisher IDs from the intent, builds the views and shows the
 * loading state without requesting anything itself. onRetry fetches the page given by pageIndex,
 * reverses it and hands it to showMessages, which either rebuilds the list for page 1 or prepends
 * an older page. Pulling down advances pageIndex only when the last page came back full. A
 * successful post resets pageIndex to 1 and reloads, so the fields pageIndex, lastLoadCount,
 * messageList and newMessageList are shared by all of these paths.
 */
package com.zenroto.shejiaoxuanshang.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.base.BaseLoadActivity;
import app.util.ErrorHandler;
import app.frame.utils.dialog.InputDialogHelper;
import app.task.adapter.LeavingMessageAdapter;
import app.net2.TaskApi;
import app.common.UserSession;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenvirix.hhsoftlibrarykit.view.pulltorefresh.HHSoftRefreshListView;
import com.zenvirix.imp.ItemViewListener;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.dynamic.PersonalHomeActivity;
import com.zenroto.shejiaoxuanshang.model.LeavingMessageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 工单详情中的留言
 */
public class TaskLeavingMessageActivity extends BaseLoadActivity implements ItemViewListener,
        HHSoftRefreshListView.OnRefreshListener, View.OnClickListener {
    private HHSoftRefreshListView listView;
    private LeavingMessageAdapter adapter;
    private String taskID;
    private String publisherUserID;
    private TextView questionButton;
    private List<LeavingMessageInfo> messageList;
    private List<LeavingMessageInfo> newMessageList;
    /**
     * One-based page counter: page 1 replaces the list and higher pages are prepended; it is
     * rolled back by one when a later page fails to load.
     */
    private int pageIndex = 1;
    /**
     * Size of the most recent page as received, counting null as 0; onRefresh compares it with the
     * page size to decide whether another page exists, and showMessages uses it to keep the scroll
     * position.
     */
    private int lastLoadCount = 0;
    //是否开启下拉刷新
    private boolean refreshEnabled = true;

    /**
     * Renders newMessageList according to pageIndex: null means the request returned no list and
     * shows the failed state, and an empty page 1 shows success with an empty list.
     */
    private void showMessages() {
        if (null != listView) {
            listView.onRefreshComplete();
        }
        if (null == newMessageList) {
            getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED);
        } else {
            if (0 == newMessageList.size()) {
                // An empty later page changes nothing but the refresh spinner stopped above, for
                // example when page 3 comes back with no items.
                if (1 == pageIndex) {
                    //没有数据
                    getLoadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
                }
            } else {
                //有数据
                getLoadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
                // Page 1 rebuilds the list and creates a new adapter each time, so after posting,
                // the reloaded thread replaces the old one instead of being appended to it.
                if (1 == pageIndex) {
                    if (null == messageList) {
                        messageList = new ArrayList();
                    } else {
                        messageList.clear();
                    }
                    messageList.addAll(newMessageList);
                    adapter = new LeavingMessageAdapter(getContext(), messageList, this);
                    listView.setAdapter(adapter);
                } else {
                    // Each page was reversed in onRetry and older pages go in at index 0, so the
                    // whole list reads in the reverse of the server's order: if the server sends
                    // items 30..16 and then 15..1, the list shows 1..30 from top to bottom.
                    messageList.addAll(0, newMessageList);
                    adapter.notifyDataSetChanged();
                }
                // Moves the selection to lastLoadCount + 1, for example 16 after a 15-item page,
                // so the view stays near the boundary between the newly inserted block and the
                // items already shown instead of jumping to the top.
                listView.setSelection(lastLoadCount + 1);
            }
        }
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // refreshEnabled is never changed in this class, so the pull listener is always attached;
        // pulling down is the only way older pages are loaded.
        if (refreshEnabled) {
            listView.setOnRefreshListener(this);
        }
        questionButton.setOnClickListener(this);
    }

    /**
     * 查找视图并初始化
     */
    private void initViews() {
        // The inflated layout is added to the base activity's content area; listView and
        // questionButton must be found here before bindListeners uses them.
        View contentView = View.inflate(getContext(), R.layout.activity_task_leaving_message, null);
        getContentLayout().addView(contentView);
        //ListView
        listView = (HHSoftRefreshListView) findView(contentView, R.id.hh_lv_base);
        //提问按钮
        questionButton = (TextView) findView(contentView, R.id.tv_leaving_message_question);
    }

    @Override
    public void onItemClick(int position, View view) {
        // A tap on the left avatar opens the profile of the other party in the conversation, and a
        // tap on the right avatar always opens the current user's own profile.
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_leaving_message_left_head:
                String userID = messageList.get(position).getUserID();//留言者
                // If the message was written by the current user, the profile shown is the one
                // from getPUserID; otherwise it is the author's. For example, author "7" viewed by
                // user "7" opens the PUserID profile, while author "9" viewed by "7" opens user
                // "9".
                String taUserID = userID.equals(UserSession.getUserId(getContext())) ? messageList.get(position).getPUserID() : messageList.get(position).getUserID();
                intent = new Intent(getContext(), PersonalHomeActivity.class);
                intent.putExtra("taUserID", taUserID);
                startActivity(intent);
                break;
            case R.id.iv_leaving_message_right_head:
                intent = new Intent(getContext(), PersonalHomeActivity.class);
                intent.putExtra("taUserID", UserSession.getUserId(getContext()));
                startActivity(intent);
                break;
        }

    }

    @Override
    public void onItemViewClick(int position, int viewID, View view) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_leaving_message_question:
                // The dialog hands back its text under the key "content", and the post is sent
                // with the task, the current user and the publisher. The dialog is closed and the
                // server's message is shown whatever the result code; only code 100 resets to page
                // 1 and reloads so the new message appears.
                InputDialogHelper.show(getContext(), getString(R.string.white_message), (map) -> {
                    String userID = UserSession.getUserId(getContext());
                    addRequest("addLeavingMessageInfo", TaskApi.addLeavingMessage(taskID, userID, publisherUserID, map.getString("content"),
                            (call, msg) -> {
                                InputDialogHelper.dismiss();
                                ToastLoadingManager.getInstance().showToast(getContext(), msg.msg);
                                if (100 == msg.code) {
                                    pageIndex = 1;
                                    onRetry();
                                }
                            }, (request, ex) -> {
                                // On a transport failure the dialog is not dismissed here, so the
                                // typed text remains in it.
                                ErrorHandler.handleRequestFailure(getContext(), request);
                            }));
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must supply the "taskID" and "puserID" extras; publisherUserID is sent with
        // both the list request and the post request.
        taskID = getIntent().getStringExtra("taskID");
        publisherUserID = getIntent().getStringExtra("puserID");
        //查找视图
        initViews();
        //绑定监听器
        bindListeners();
        //初始化标题
        getTitleBar().getLeftButton().setVisibility(View.GONE);
        getTitleBar().getTitleView().setText(getString(R.string.leaving_message));
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onRetry() {
        String userID = UserSession.getUserId(getContext());
        addRequest("getLeavingMessage", TaskApi.getLeavingMessages(pageIndex, getPageSize(), taskID, userID, publisherUserID,
                (call, msg) -> {
                    newMessageList = (List<LeavingMessageInfo>) msg.object;
                    // The count is taken before the reversal and is 0 for a null list, so a failed
                    // or empty response stops further paging in onRefresh.
                    lastLoadCount = null == newMessageList ? 0 : newMessageList.size();
                    if (null != newMessageList && newMessageList.size() > 0) {
                        Collections.reverse(newMessageList);
                    }
                    showMessages();
                }, (request, ex) -> {
                    // A failure on page 1 replaces the screen with the failed state; a failure on
                    // a later page only shows a toast and decrements pageIndex, so the next pull
                    // asks for the same page again.
                    if (1 == pageIndex) {
                        getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED);
                    } else {
                        ToastLoadingManager.getInstance().showToastById(getContext(), R.string.task_message_failed);
                        pageIndex -= 1;
                        listView.onRefreshComplete();
                    }
                }));
    }

    @Override
    public void onRefresh() {
        // A full page suggests that more exist: after 15 items a pull requests the next page,
        // while after 9 items it only stops the spinner.
        if (lastLoadCount == getPageSize()) {
            // 加载更多
            pageIndex += 1;
            onRetry();
        } else {
            listView.onRefreshComplete();
        }
    }

    /**
     * A single page size is used both for the request and for the "full page" test in onRefresh,
     * so the two always agree.
     */
    private int getPageSize() {
        return 15;
    }
}
