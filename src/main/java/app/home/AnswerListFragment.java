/*
 * Shows the current user's question and answer list in pages of 15, sending the "mark" argument as
 * the list type with each request. Tapping a row opens QuestionInfoActivity for its
 * questionsAnswersID with request code 10. onActivityResult reloads from page 1 only when that
 * screen returns RESULT_OK under code 10.
 */
package app.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.widget.BaseAdapter;

import app.base.PagedListFragment;
import app.net2.UserRequests;
import app.common.UserSession;
import app.adapter3.UserQuestionAdapter;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.question.QuestionInfoActivity;
import com.zenroto.shejiaoxuanshang.model.AnswerInfo;

import java.util.List;

public class AnswerListFragment extends
        PagedListFragment<AnswerInfo> {

    @Override
    protected void requestData(final ResultCallback callback) {
        // The "mark" argument is read on every request and sent as the list type along with the
        // current user id.
        String type = getArguments().getString("mark");
        String uid = UserSession.getUserId(getAppContext());
        // Page index and page size are sent as ints; any request failure passes null to the
        // callback.
        addRequest("getAnswersList", UserRequests.getQuestionsList(getPageIndex(), getPageSize(),
                type, uid,
                (call, response) -> callback.onResult(response.object), (call, error) -> callback.onResult(null)));
    }


    @Override
    protected BaseAdapter createAdapter(List<AnswerInfo> items) {
        return new UserQuestionAdapter(getAppContext(), items);
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBar().getRootLayout().removeAllViews();
        getRefreshListView().setBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.background));
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks must hold: a cancelled detail screen, or a result for another request code,
        // leaves the list as it is.
        if (Activity.RESULT_OK == resultCode) {
            if (10 == requestCode) {
                setPageIndex(1);
                loadData();
            }
        }
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent(getAppContext(), QuestionInfoActivity
                .class);
        intent.putExtra("questionsAnswersID", getItems().get(position).getQuestionsAnswersID());
        startActivityForResult(intent, 10);
    }
}
