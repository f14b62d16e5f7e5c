/*
 * Covers the question detail screen from both sides of one question. askedQuestion builds the
 * shared setup: an owner with a union, and an asker who joins it and posts a question through
 * Social.question. The answering test switches to the owner and opens QuestionInfoActivity for
 * question 1. It follows the bottom button to QuestionAnswerActivity, hands that result back, and
 * checks the list, the answer count, the stored picture and the owner's reward. The deletion test
 * reaches the same detail from UserQuestionActivity, confirms the dialog, and checks the question
 * is gone and the amount is back with the asker.
 */
package com.zenroto.shejiaoxuanshang.activity.question;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.net2.UserRequests;

import com.zenroto.shejiaoxuanshang.AppTestCase;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.dynamic.Social;
import com.zenroto.shejiaoxuanshang.model.AnswerInfo;
import com.zenroto.shejiaoxuanshang.model.UserInfo;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuestionInfoActivityTest extends AppTestCase {
    private UserInfo owner;
    private UserInfo asker;

    /**
     * Keeps both accounts in fields so the tests can switch to or query either one later. The
     * posted question is the one both tests reach as questionsAnswersID 1.
     */
    private void askedQuestion() {
        owner = signUp("13800000001", "123456");
        String unionID = Social.union(server, owner);
        asker = signUp("13800000002", "123456");
        Social.join(asker, unionID);
        Social.question(server, asker, unionID);
    }

    private static QuestionInfoActivity open(Intent intent) {
        QuestionInfoActivity activity = Robolectric.buildActivity(QuestionInfoActivity.class, intent).setup().get();
        // Returns only once the bottom button is present, so callers can read and tap it at once.
        waitUntil(() -> activity.findViewById(R.id.tv_bottom_button) != null);
        return activity;
    }

    private static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void otherMemberAnswersWithPicture() throws Exception {
        askedQuestion();
        Social.use(owner);
        QuestionInfoActivity detail = open(new Intent(RuntimeEnvironment.getApplication(), QuestionInfoActivity.class)
                .putExtra("questionsAnswersID", "1"));
        assertEquals("怎样读书", text(detail.getWindow().getDecorView(), R.id.tv_question_info_title));
        // For a viewer other than the asker, the bottom button reads my_answer; the asker sees
        // delete instead, as the other test shows.
        assertEquals(detail.getString(R.string.my_answer), text(detail.getWindow().getDecorView(), R.id.tv_bottom_button));
        detail.findViewById(R.id.tv_bottom_button).performClick();
        ShadowActivity.IntentForResult toAnswer = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(10, toAnswer.requestCode);

        QuestionAnswerActivity answer = Robolectric.buildActivity(QuestionAnswerActivity.class, toAnswer.intent).setup().get();
        // An empty answer is refused before any picture is added.
        answer.findViewById(R.id.tv_question_answer_confirm).performClick();
        assertEquals(answer.getString(R.string.question_my_want_answer_content), latestToast());
        answer.findViewById(R.id.iv_gallery_upload_image).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(answer).getNextStartedActivityForResult();
        shadowOf(answer).receiveResult(picker.intent, Activity.RESULT_OK, Social.picked());
        ((EditText) answer.findViewById(R.id.et_question_answer_content)).setText("每天读一小时");
        answer.findViewById(R.id.tv_question_answer_confirm).performClick();
        waitUntil(answer::isFinishing);
        assertEquals("回答成功", latestToast());

        // The answer screen's result code is passed back with no data, after which the detail list
        // shows one answer.
        shadowOf(detail).receiveResult(toAnswer.intent, shadowOf(answer).getResultCode(), null);
        ListView answers = Social.shown(detail, 1);
        assertEquals("每天读一小时", text(Social.row(answers, 0), R.id.tv_question_info_answer_content));
        assertEquals("1个回答", text(detail.getWindow().getDecorView(), R.id.tv_question_info_answer_num));
        List<AnswerInfo> stored = (List<AnswerInfo>) reply((ok, fail) -> UserRequests.getAnswersList(1, 15, "1", ok, fail)).object;
        assertTrue(stored.get(0).getAnswerGalleryList().get(0).thumbImage().startsWith(server.baseUrl() + "upload/2/"));
        // Answering credits the owner, as the reward amount read back from the server shows.
        UserInfo paid = (UserInfo) reply((ok, fail) -> UserRequests.getUserInfo(owner.getUserID(), ok, fail)).object;
        assertEquals("5.00", paid.getRewardAmount());
    }

    @Test
    public void askerFindsQuestionInMyQuestionsAndDeletesIt() {
        askedQuestion();
        UserQuestionActivity mine = Robolectric.buildActivity(UserQuestionActivity.class).setup().get();
        ListView list = Social.shown(mine, 1);
        // The list opens on the in-progress tab, and the new question is its first row.
        assertEquals("进行中", text(mine.getWindow().getDecorView(), R.id.rb_do_task_no_finished));
        assertEquals("怎样读书", text(Social.row(list, 0), R.id.tv_user_question_title));
        Social.clickRow(list, 0);
        Intent toDetail = lastStarted();
        assertEquals("1", toDetail.getStringExtra("questionsAnswersID"));

        QuestionInfoActivity detail = open(toDetail);
        // For the asker, the bottom button offers deletion instead of answering.
        assertEquals(detail.getString(R.string.delete), text(detail.getWindow().getDecorView(), R.id.tv_bottom_button));
        detail.findViewById(R.id.tv_bottom_button).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.confirm_delete), text(confirm.getWindow().getDecorView(), R.id.zenvirix_tv_dialog_content));
        confirm.findViewById(R.id.zenvirix_tv_dialog_action_positive).performClick();
        waitUntil(detail::isFinishing);
        assertEquals("删除成功", latestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // After deletion the asker's question list answers code 101, and the recharge balance
        // reads 10.00 again.
        assertEquals(101, reply((ok, fail) -> UserRequests.getQuestionsList(1, 15, "1", asker.getUserID(), ok, fail)).code);
        UserInfo refunded = (UserInfo) reply((ok, fail) -> UserRequests.getUserInfo(asker.getUserID(), ok, fail)).object;
        assertEquals("10.00", refunded.getRechargeAmount());
    }
}
