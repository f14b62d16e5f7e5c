/*
 * Sets up a union owner and a member with balance through the Social helpers and the test server,
 * then drives QuestionAddActivity. fill enters the four fields, taps confirm, and checks the toast
 * when given a message id. A valid question with a picture closes the screen and starts
 * UserPayActivity, and paying from its dialog finishes that screen with RESULT_OK. The second test
 * shows the membership check comes from the server: the form passes local checks, the reply is
 * refused, and the screen stays open.
 */
package com.zenroto.shejiaoxuanshang.activity.question;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import app.net2.UnionRequests;

import com.zenroto.shejiaoxuanshang.AppTestCase;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.dynamic.Social;
import com.zenroto.shejiaoxuanshang.activity.user.UserPayActivity;
import com.zenroto.shejiaoxuanshang.model.AnswerInfo;
import com.zenroto.shejiaoxuanshang.model.UserInfo;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuestionAddActivityTest extends AppTestCase {
    private QuestionAddActivity activity;

    /**
     * expected is a string resource id. A value of 0 skips the toast check, for taps whose answer
     * comes later from the server.
     */
    private void fill(String title, String content, String money, String lessMoney, int expected) {
        ((EditText) activity.findViewById(R.id.et_add_question_title)).setText(title);
        ((EditText) activity.findViewById(R.id.et_add_question_content)).setText(content);
        ((EditText) activity.findViewById(R.id.et_add_question_money)).setText(money);
        ((EditText) activity.findViewById(R.id.et_add_question_less_money)).setText(lessMoney);
        activity.findViewById(R.id.tv_add_question_confirm).performClick();
        if (expected != 0) {
            assertEquals(activity.getString(expected), latestToast());
        }
    }

    @Test
    public void memberAsksPaidQuestionWithPictureAndPaysFromBalance() throws Exception {
        UserInfo owner = signUp("13800000001", "123456");
        String unionID = Social.union(server, owner);
        UserInfo asker = signUp("13800000002", "123456");
        Social.join(asker, unionID);
        Social.recharge(server, asker, "30");

        // UnionInfoActivity's button on the questions page starts this screen for result 10.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionAddActivity.class).putExtra("unionID", unionID);
        activity = Robolectric.buildActivity(QuestionAddActivity.class, intent).setup().get();
        // Each call breaks one rule in the order the screen checks them. These are a blank title
        // (a single space counts), empty content, a zero money, an empty lessMoney, and lessMoney
        // above money (20 over 10).
        fill(" ", "求方法", "10", "5", R.string.question_please_input_title);
        fill("怎样读书", "", "10", "5", R.string.question_please_input_content);
        fill("怎样读书", "求方法", "0.00", "5", R.string.question_please_input_money);
        fill("怎样读书", "求方法", "10", "", R.string.question_please_less_money);
        fill("怎样读书", "求方法", "10", "20", R.string.question_please_all_money_less_money);
        // None of the refused forms reached the server, since the union's question list still
        // answers with code 101.
        assertEquals(101, reply((ok, fail) -> UnionRequests.getUnionQuestionsAnswers(1, 15, unionID, ok, fail)).code);

        // The picker starts for request code 188, and its result is handed back with the image
        // from Social.picked().
        activity.findViewById(R.id.iv_gallery_upload_image).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(188, picker.requestCode);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Social.picked());
        fill("怎样读书", "求方法", "10", "5", 0);
        waitUntil(activity::isFinishing);
        // The total arrives as two-decimal text: money 10 becomes needPayPrice 10.00.
        Intent pay = lastStarted();
        assertEquals(UserPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("3", pay.getStringExtra("payMark"));
        assertEquals("10.00", pay.getStringExtra("needPayPrice"));

        UserPayActivity payScreen = Robolectric.buildActivity(UserPayActivity.class, pay).setup().get();
        payScreen.findViewById(R.id.tv_confirm_order_pay).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The pay button opens a confirm dialog, and payment goes through its positive action.
        confirm.findViewById(R.id.zenvirix_tv_dialog_action_positive).performClick();
        waitUntil(payScreen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(payScreen).getResultCode());

        List<AnswerInfo> asked = (List<AnswerInfo>) reply((ok, fail) -> UnionRequests.getUnionQuestionsAnswers(1, 15, unionID, ok, fail)).object;
        assertEquals("怎样读书", asked.get(0).getAnswersTitle());
        assertEquals("10.00", asked.get(0).getAmount());
        // The picture was uploaded, since its thumbnail URL lies under the server's upload/2/
        // path.
        assertTrue(asked.get(0).getGalleryList().get(0).thumbImage().startsWith(server.baseUrl() + "upload/2/"));
    }

    @Test
    public void serverRefusesAQuestionFromANonMember() {
        UserInfo owner = signUp("13800000001", "123456");
        String unionID = Social.union(server, owner);
        signUp("13800000002", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionAddActivity.class).putExtra("unionID", unionID);
        activity = Robolectric.buildActivity(QuestionAddActivity.class, intent).setup().get();
        // This form passes every local check. The refusal comes back asynchronously, so the test
        // waits for any toast before reading it.
        fill("怎样读书", "求方法", "10", "10", 0);
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请先加入该公会", latestToast());
        assertTrue(!activity.isFinishing());
    }
}
