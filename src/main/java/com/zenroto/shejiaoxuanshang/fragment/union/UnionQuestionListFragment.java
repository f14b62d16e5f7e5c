/*
 * Lists a guild's questions and answers in pages of fifteen, reading the guild id from the
 * "union_id" argument on every request. Tapping a row opens QuestionInfoActivity for a result with
 * request code 20. An OK result for that code reloads the list from page 1 through refresh. The
 * title bar is hidden, and tapping the no-data view switches the status to loading.
 */
package com.zenroto.shejiaoxuanshang.fragment.union;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.BaseAdapter;

import app.union.adapter.UnionQuestionAdapter;
import app.net2.UnionRequests;
import app.base.PagedListFragment;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.question.QuestionInfoActivity;
import com.zenroto.shejiaoxuanshang.model.AnswerInfo;

import java.util.List;

import retrofit2.Call;

/**
 * <p>公会问答列表，复用PagedListFragment
 */
public class UnionQuestionListFragment extends PagedListFragment<AnswerInfo> {

    @Override
    protected int getPageSize() {
        return 15;
    }

    public static UnionQuestionListFragment newInstance(String unionId) {
        Bundle bundle = new Bundle();
        // Stored under "union_id", which differs from the "unionID" key the other guild fragments
        // use; requestData reads this same key.
        bundle.putString("union_id", unionId);
        UnionQuestionListFragment fragment = new UnionQuestionListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BaseAdapter createAdapter(List<AnswerInfo> items) {
        return new UnionQuestionAdapter(getAppContext(), items);
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBar().getRootLayout().setVisibility(View.GONE);
        getRefreshListView().setBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.background));
        // The no-data tap handler only changes the shown status to loading; it does not call
        // loadData itself.
        getLoadViewManager().showStatusWithListener(HHSoftLoadStatus.NODATA, view -> getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING));
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK returns are handled, and request code 20 matches the one onItemClick
        // uses.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                //从详情返回来
                case 20:
                    refresh();

                    break;
                default:

                    break;
            }
        }
    }

    public void refresh() {
        setPageIndex(1);
        loadData();
    }

    @Override
    protected void requestData(ResultCallback resultCallback) {
        Bundle arguments = getArguments();
        // Requires arguments; a fragment created without newInstance gets null from getArguments
        // here.
        String unionId = arguments.getString("union_id");
        // The response object is passed through whatever the code is; only a failed request gives
        // null.
        Call<String> getQuestionsAnswers = UnionRequests.getUnionQuestionsAnswers(getPageIndex(), getPageSize(), unionId, (call, response) -> resultCallback.onResult(response.object), (call, e) -> resultCallback.onResult(null));
        addRequest("unionSearchList", getQuestionsAnswers);
    }

    @Override
    protected void onItemClick(int position) {
        //问答详情
        Intent intent = new Intent(getAppContext(), QuestionInfoActivity.class);
        intent.putExtra("questionsAnswersID", getItems().get(position).getQuestionsAnswersID());
        startActivityForResult(intent, 20);
    }
}
