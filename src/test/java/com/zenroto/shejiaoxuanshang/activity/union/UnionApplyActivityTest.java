/*
 * Walks a union manager through the review screen. A member posts two dynamics, publishes two
 * tasks and pays for a question. The manager then refuses one item and passes the other on both
 * the dynamics tab and the tasks tab, reads back the refusal reason, and opens the question.
 * refuseFirstPassSecond serves both review tabs, taking the button and label ids that differ
 * between them. Server listings read afterwards show which items were published.
 */
package com.zenroto.shejiaoxuanshang.activity.union;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.base.PagedListFragment;
import app.dynamic.list.UnionApprovalFragment;
import app.net2.DynamicApi;
import app.net2.JsonUtil;
import app.net2.UnionApi;
import app.net2.UnionRequests;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.question.QuestionInfoActivity;
import com.zenroto.shejiaoxuanshang.fragment.union.UnionQuestionListFragment;
import com.zenroto.shejiaoxuanshang.fragment.union.UnionTaskApprovalFragment;
import com.zenroto.shejiaoxuanshang.model.TaskInfo;
import com.zenroto.shejiaoxuanshang.model.UnionDynamicInfo;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class UnionApplyActivityTest extends UnionTestCase {

    /** Refuses row 0 (first with no reason), passes row 1; returns the reason the refused row then shows. */
    String refuseFirstPassSecond(PagedListFragment<?> tab, int refuse, int pass, int result) {
        ListView list = listOf(tab);
        // Refusing opens a reason popup, and submitting it empty must bring a prompt instead of a
        // review.
        row(list, 0).findViewById(refuse).performClick();
        View reasonPopup = popup().getContentView();
        assertEquals(tab.getString(R.string.input_no_pass_reason), toastOf(reasonPopup.findViewById(R.id.tv_pop_apply_submit)::performClick));
        ((EditText) reasonPopup.findViewById(R.id.et_pop_apply_reason)).setText("内容违规");
        assertEquals("审核完成", toastOf(reasonPopup.findViewById(R.id.tv_pop_apply_submit)::performClick));
        // Row 1 is passed at once; only refusing asks for a reason.
        assertEquals("审核完成", toastOf(row(list, 1).findViewById(pass)::performClick));
        // The passed row leaves the list, so the refused row becomes the only one.
        waitUntil(() -> tab.getItems().size() == 1);
        View refused = row(list, 0);
        // The refused row hides its pass button and shows 未通过 in the result label, and clicking
        // that label opens a popup holding the reason.
        assertEquals(View.GONE, refused.findViewById(pass).getVisibility());
        assertEquals("未通过", ((TextView) refused.findViewById(result)).getText().toString());
        refused.findViewById(result).performClick();
        return ((TextView) popup().getContentView().findViewById(R.id.tv_report)).getText().toString();
    }

    @Test
    public void managerReviewsTheMembersDynamicsAndTasksAndSeesTheQuestions() {
        createUnionWithStaff();
        login(MEMBER);
        postDynamic("第一条");
        postDynamic("第二条");
        publishTask("任务甲");
        publishTask("任务乙");
        // The question's order is marked paid on the test server so that the question reaches the
        // manager's question tab.
        server.notifyPaid(JsonUtil.optJsonString(reply((ok, fail) ->
                UnionRequests.addUnionQuestion(unionId, me(), "怎么升级？", "求指点", "10", "1", "", ok, fail)).result, "orderSN"));

        login(MANAGER);
        UnionApplyActivity review = Robolectric.buildActivity(UnionApplyActivity.class, new Intent().putExtra("unionID", unionId)).setup().get();
        // The dynamics review fragment is the first one shown; waiting for it means its list can
        // be read.
        waitUntil(() -> fragment(review, UnionApprovalFragment.class) != null);
        assertEquals("内容违规", refuseFirstPassSecond(fragment(review, UnionApprovalFragment.class),
                R.id.tv_dynamic_apply_refuse, R.id.tv_dynamic_apply_pass, R.id.tv_dynamic_apply_result));
        // Read back from the server listing: the dynamic 第一条 comes first after the review.
        UnionDynamicInfo shown = (UnionDynamicInfo) reply((ok, fail) -> DynamicApi.searchDynamicList(unionId, me(), "", "1", ok, fail)).object;
        assertEquals("第一条", shown.getDynamicList().get(0).getDynamicContent());

        // Tab 1 reviews tasks with its own button and label ids.
        showTab(review, 1);
        assertEquals("内容违规", refuseFirstPassSecond(fragment(review, UnionTaskApprovalFragment.class),
                R.id.tv_task_apply_refuse, R.id.tv_task_apply_pass, R.id.tv_task_apply_result));
        List<TaskInfo> tasks = (List<TaskInfo>) reply((ok, fail) -> UnionApi.getUnionTaskList(1, 15, unionId, "0", "0", "", ok, fail)).object;
        assertEquals("任务甲", tasks.get(0).getTaskTitle());

        showTab(review, 2);
        UnionQuestionListFragment questions = fragment(review, UnionQuestionListFragment.class);
        // Opening a question row starts QuestionInfoActivity carrying that question's id.
        clickRow(listOf(questions), 0);
        Intent question = lastStarted();
        assertEquals(QuestionInfoActivity.class.getName(), question.getComponent().getClassName());
        assertEquals(questions.getItems().get(0).getQuestionsAnswersID(), question.getStringExtra("questionsAnswersID"));
    }
}
