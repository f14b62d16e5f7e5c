/*
 * Shows paged task search results and lets the user search again from a search bar that replaces
 * the title bar. The starting keyword comes from the "keyWord" extra and is placed in the edit
 * box. requestData always reads the current text of the box, so a new search only resets the page
 * to 1 and calls onRetry. BasePagingList drives paging through createAdapter, getPageSize and
 * requestData, and a tap on an item opens TaskInfoActivity for that task.
 */
package com.zenroto.shejiaoxuanshang.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import app.base.BasePagingList;
import app.task.adapter.TaskInfoAdapter;
import app.cache.SearchHistoryDao;
import app.net2.UnionApi;
import app.common.UserSession;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.TaskInfo;

import java.util.List;

/**
 * 任务大厅搜索结果
 */
public class TaskSearchResultActivity extends BasePagingList<TaskInfo> {
    private EditText keyWordEdit;
    private TextView cancelButton;
    /**
     * Initial keyword from the intent; onCreate sets it to an empty string when the extra is
     * missing, so initSearchBar can safely read its length.
     */
    String keyWord;

    private void initSearchBar() {
        keyWordEdit.setText(keyWord);
        // Places the cursor after the prefilled keyword.
        keyWordEdit.setSelection(keyWord.length());
        keyWordEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action is handled; returning false for other actions
            // leaves them to the default behaviour.
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                //回车事件
                String key = keyWordEdit.getText().toString().trim();
                // A keyword that is blank after trimming shows a prompt and sends no request.
                if (TextUtils.isEmpty(key)) {
                    ToastLoadingManager.getInstance().showToastById(getContext(), R.string.please_input_searchcontenr);
                } else {
                    // History is saved on a background thread with type "2", and the search goes
                    // ahead without waiting for the save to finish.
                    new Thread(() -> SearchHistoryDao.getInstance(getContext()).saveSearchHistory(UserSession.getUserId(getContext()), key, "2")).start();
                    // Resetting to page 1 makes the new results replace the old ones rather than
                    // being added to them.
                    setPageIndex(1);
                    onRetry();
                }
                return true;
            }
            return false;
        });
        this.cancelButton.setOnClickListener((view) -> finish());
    }

    private View createSearchView() {
        View searchView = View.inflate(getContext(), R.layout.top_union_search_result, null);
        keyWordEdit = (EditText) findView(searchView, R.id.tv_union_search_result_key_word);
        cancelButton = (TextView) findView(searchView, R.id.tv_union_search_result_cancel);
        return searchView;
    }

    @Override
    protected BaseAdapter createAdapter(List<TaskInfo> items) {
        return new TaskInfoAdapter(getContext(), items);
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent(getContext(), TaskInfoActivity.class);
        // The detail page receives both the task ID and its isStage flag.
        intent.putExtra("taskID", getItems().get(position).getTaskID());
        intent.putExtra("isStage", getItems().get(position).getIsStage());
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyWord = TextUtils.isEmpty(getIntent().getStringExtra("keyWord")) ? "" : getIntent().getStringExtra("keyWord");
        // Every child of the title bar is removed and the search view takes its place;
        // initSearchBar must run after createSearchView because it uses the fields that method
        // sets.
        getTitleBar().getRootLayout().removeAllViews();
        getListView().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background));
        getTitleBar().getRootLayout().addView(createSearchView());
        initSearchBar();
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void requestData(ResultCallback result) {
        // The query uses the text in the edit box rather than keyWord, so an edited search takes
        // effect; the three "0" arguments are fixed filters sent with every query.
        String keyWords = keyWordEdit.getText().toString().trim();
        addRequest("getTaskList", UnionApi.getUnionTaskList(getPageIndex(), getPageSize(), "0", "0", "0", keyWords,
                (call, msg) -> {
                    result.onResult(msg.object);
                }, (request, ex) -> {
                    // Any failure shows the failed state for the whole screen, whatever page was
                    // requested, and the result callback is not called.
                    getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED);
                }));
    }

}
