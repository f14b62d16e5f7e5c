/*
 * Drives the task publish screen the way a publisher fills it: fields are typed or picked from
 * popups, steps are added and edited through AddStepInputTextActivity, and each editor's result is
 * handed back by hand before publishing. Each case checks the fee the form shows, the amount
 * passed to the payment screen, and the task the server returns afterwards. All helpers share the
 * field a, so they act on the screen opened last, and fill must come after open. Validation runs
 * in a fixed order: each publish click names the first field still missing.
 */
package com.zenroto.shejiaoxuanshang.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.MainActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserPayActivity;
import com.zenroto.shejiaoxuanshang.model.TaskInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class TaskPublishActivityTest extends TaskTestCase {

    /**
     * Set by open and read by every helper, so after a second open the helpers act on the new
     * screen only.
     */
    private TaskPublishActivity a;

    private void open(int type, String taskID) {
        open(new Intent().putExtra("unionID", "0").putExtra("type", type).putExtra("taskID", taskID));
    }

    private void open(Intent intent) {
        String taskID = intent.getStringExtra("taskID");
        a = Robolectric.buildActivity(TaskPublishActivity.class, intent).setup().get();
        // The fee label holds a % only after the server's settings arrive. When a taskID is given,
        // the title must also be filled from the stored task, so tests never type into a form that
        // is still loading.
        waitUntil(() -> screen(R.id.tv_duty_publish_server_fees).contains("%") && (taskID == null || !screen(R.id.et_duty_publish_title).isEmpty()));
    }

    private String screen(int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private void type(int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** Clicks publish and returns the message it shows. */
    private String publish() {
        a.findViewById(R.id.tv_include_bottom_publish).performClick();
        return latestToast();
    }

    /** Picks the second task class once the list has come from the server. */
    private void chooseClass() {
        // The earlier popup is kept so the wait sees the newly shown class list rather than an
        // older popup; choose always clicks the latest one.
        Object before = shadowOf(a.getApplication()).getLatestPopupWindow();
        a.findViewById(R.id.tv_duty_publish_type).performClick();
        waitUntil(() -> shadowOf(a.getApplication()).getLatestPopupWindow() != before);
        choose(1);
    }

    /** Title, class, label, restriction and times, one field at a time as a user fills them in. */
    private final Runnable[] fields = {() -> type(R.id.et_duty_publish_title, "关注公众号"), this::chooseClass,
            () -> type(R.id.et_duty_publish_label, "关注"), () -> {
                // The restriction field opens a popup, and its row 0 is taken.
                a.findViewById(R.id.tv_duty_publish_registration_restrictions).performClick();
                choose(0);
            }, () -> type(R.id.et_duty_publish_do_time, "2"), () -> type(R.id.et_duty_publish_examine_time, "1")};

    /**
     * Runs the fields in their listed order; the investment test reuses the first six one at a
     * time to reach each check.
     */
    private void fill() {
        for (Runnable field : fields) {
            field.run();
        }
    }

    /** Opens the step picker with the given button, picks a copy step (row 3) and hands the editor's result back. */
    private void addCopyStep(View button, String content) {
        // Row 3 of the step picker is the copy step, which starts AddStepInputTextActivity for a
        // result.
        button.performClick();
        choose(3);
        Intent step = shadowOf(a).getNextStartedActivityForResult().intent;
        AddStepInputTextActivity add = Robolectric.buildActivity(AddStepInputTextActivity.class, step).setup().get();
        ((EditText) add.findViewById(R.id.et_add_step_text_title)).setText(content);
        ((EditText) add.findViewById(R.id.et_add_step_text_content)).setText("复制口令");
        add.findViewById(R.id.tv_add_step_text_add).performClick();
        // The editor's title text becomes the stored step content (ABC123 is later read back as
        // TaskStepContent); receiveResult delivers the editor's reply as if it had closed
        // normally.
        shadowOf(a).receiveResult(step, Activity.RESULT_OK, shadowOf(add).getResultIntent());
    }

    /** Taps the first step under the given list, types the new content in its editor and hands the result back; returns the content it had. */
    private String editStep(View stepList, String content) {
        // findViewById returns the first step text under the given view, so given a stage row it
        // edits that stage's first step.
        stepList.findViewById(R.id.tv_step_item_desc).performClick();
        Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
        AddStepInputTextActivity step = Robolectric.buildActivity(AddStepInputTextActivity.class, edit).setup().get();
        // Read before typing, so the caller can check which step the editor opened.
        String before = text(step.getWindow().getDecorView(), R.id.et_add_step_text_title);
        ((EditText) step.findViewById(R.id.et_add_step_text_title)).setText(content);
        step.findViewById(R.id.tv_add_step_text_add).performClick();
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, shadowOf(step).getResultIntent());
        return before;
    }

    /** The publisher's new task form, filled in and switched to stages, for two people. */
    private void openStagedForm() {
        accounts();
        as(publisher);
        open(0, null);
        fill();
        // Ticking the stage box makes stages required; the fee then comes from stage amounts times
        // the two sign-ups.
        a.findViewById(R.id.cb_duty_publish_stage).performClick();
        type(R.id.et_duty_publish_registration_num, "2");
    }

    /** Waits for the screen to close and returns the payment screen it opened. */
    private Intent published() {
        waitUntil(a::isFinishing);
        // started also asserts that the screen opened last is UserPayActivity.
        return started(a, UserPayActivity.class);
    }

    @Test
    public void publishesNormalTaskWithStepAndPaysByBalance() {
        accounts();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the home page's top tasks so that the send button acts on a loaded screen.
        waitUntil(() -> ((RecyclerView) main.findViewById(R.id.rv_find_top_task)).getAdapter() != null);
        main.findViewById(R.id.tv_find_send_task).performClick();
        // Row 0 of the popup opens the publish form, which started checks below.
        choose(0);
        Intent start = started(main, TaskPublishActivity.class);
        open(start);
        assertEquals("平台服务费：5%", screen(R.id.tv_duty_publish_server_fees));
        fill();
        type(R.id.et_duty_publish_registration_num, "2");
        type(R.id.et_duty_publish_person_money, "3.5");
        // 2 sign-ups × 3.5 = 7.00.
        assertEquals("¥7.00", screen(R.id.tv_duty_publish_fees));
        addCopyStep(a.findViewById(R.id.tv_duty_add_step), "ABC123");
        a.findViewById(R.id.tv_include_bottom_publish).performClick();
        Intent pay = published();
        assertEquals("7.00", pay.getStringExtra("needPayPrice"));
        // Pays the order by balance with mark 4, the same mark publish() uses.
        pay(pay.getStringExtra("orderSN"), "4");
        TaskInfo task = detail("1");
        assertEquals("2", task.getReviewState());
        assertEquals("ABC123", task.getTaskStepList().get(0).getTaskStepContent());
        // 944.00 is what remains of the 1000.00 recharged in ready after the membership paid in
        // accounts and this 7.00 task.
        assertEquals("944.00", amounts(publisher).getRechargeAmount());
    }

    @Test
    public void investmentTaskChecksEveryFieldAndAddsTheBond() {
        accounts();
        as(publisher);
        open(1, null);
        // Listed in the order the screen checks its fields, since each publish click reports only
        // the first empty one.
        int[] messages = {R.string.hint_input_title, R.string.hint_select_type, R.string.hint_input_key_label,
                R.string.hint_select_credit_score_limit, R.string.input_publish_do_time, R.string.input_publish_examine_time,
                R.string.hint_input_registration_num, R.string.hint_input_bond, R.string.hint_add_task_step};
        Runnable[] inputs = {fields[0], fields[1], fields[2], fields[3], fields[4], fields[5], () -> {
            type(R.id.et_duty_publish_registration_num, "2");
            type(R.id.et_duty_publish_person_money, "3");
        }, () -> type(R.id.et_duty_publish_bond, "10"), () -> addCopyStep(a.findViewById(R.id.tv_duty_add_step), "ABC123")};
        // Each pass expects message i and then fills field i, so the next click reaches the next
        // check; the final fill adds a step, after which publishing succeeds.
        for (int i = 0; i < messages.length; i++) {
            assertEquals(a.getString(messages[i]), publish());
            inputs[i].run();
        }
        // 2 × 3.00 = 6.00 for the workers, plus the bond of 10 added once, gives 16.00.
        assertEquals("¥16.00", screen(R.id.tv_duty_publish_fees));
        a.findViewById(R.id.tv_include_bottom_publish).performClick();
        assertEquals("16.00", published().getStringExtra("needPayPrice"));
        TaskInfo task = detail("1");
        assertEquals("1", task.getIsInvest());
        assertEquals("10.00", task.getEnsureAmount());
    }

    @Test
    public void stagedTaskNeedsCompleteStages() {
        openStagedForm();
        assertEquals(a.getString(R.string.hint_add_task_stage), publish());
        a.findViewById(R.id.ll_duty_add_stage).performClick();
        assertEquals(a.getString(R.string.hint_complete_stage_info), publish());
        // getRootView gives the window root, so these lookups find the fields of the single stage
        // just added.
        View stage = a.findViewById(R.id.ll_duty_publish_stage_list).findViewById(R.id.et_stage_item_name).getRootView();
        ((EditText) stage.findViewById(R.id.et_stage_item_name)).setText("下载");
        ((EditText) stage.findViewById(R.id.et_stage_item_need)).setText("下载并注册");
        ((EditText) stage.findViewById(R.id.et_stage_item_money)).setText("2.5");
        // 2 sign-ups × 2.5 = 5.00.
        assertEquals("¥5.00", screen(R.id.tv_duty_publish_fees));
        addCopyStep(stage.findViewById(R.id.tv_stage_item_add_step), "ABC123");

        // The preview is built from the unsaved form and must show both its title and the stage.
        a.findViewById(R.id.tv_include_bottom_preview).performClick();
        Intent preview = shadowOf(a).getNextStartedActivity();
        TaskPreviewActivity p = Robolectric.buildActivity(TaskPreviewActivity.class, preview).setup().get();
        assertEquals("关注公众号", text(p.getWindow().getDecorView(), R.id.tv_task_info_title));
        assertEquals("下载", text(p.getWindow().getDecorView(), R.id.tv_task_stage_name));

        a.findViewById(R.id.tv_include_bottom_publish).performClick();
        assertEquals("5.00", published().getStringExtra("needPayPrice"));
        TaskInfo task = detail("1");
        assertEquals("下载", task.getTaskStageList().get(0).getStageName());
        assertEquals("ABC123", task.getTaskStageList().get(0).getStepInfoList().get(0).getTaskStepContent());
    }

    @Test
    public void editingAStepChangesTheStageItBelongsTo() {
        openStagedForm();
        ViewGroup stages = a.findViewById(R.id.ll_duty_publish_stage_list);
        for (int i = 0; i < 2; i++) {
            a.findViewById(R.id.ll_duty_add_stage).performClick();
            ((EditText) stages.getChildAt(i).findViewById(R.id.et_stage_item_name)).setText("阶段" + i);
            ((EditText) stages.getChildAt(i).findViewById(R.id.et_stage_item_need)).setText("下载并注册");
            ((EditText) stages.getChildAt(i).findViewById(R.id.et_stage_item_money)).setText("1");
        }
        // Steps are added to the second stage before the first, so the stored order must follow
        // the stages, not the order of adding.
        addCopyStep(stages.getChildAt(1).findViewById(R.id.tv_stage_item_add_step), "BBB");
        addCopyStep(stages.getChildAt(0).findViewById(R.id.tv_stage_item_add_step), "AAA");
        // BBB confirms that the editor opened the second stage's step and not the one added last.
        assertEquals("BBB", editStep(stages.getChildAt(1), "CCC"));
        a.findViewById(R.id.tv_include_bottom_publish).performClick();
        published();
        TaskInfo task = detail("1");
        assertEquals("AAA", task.getTaskStageList().get(0).getStepInfoList().get(0).getTaskStepContent());
        assertEquals("CCC", task.getTaskStageList().get(1).getStepInfoList().get(0).getTaskStepContent());
    }

    @Test
    public void editingFollowsTheReviewState() {
        // Runs accounts, so both users exist for publishSimple. The union task was published by
        // the worker and is waiting for the publisher's review.
        String underReview = unionTaskUnderReview();
        String shown = publishSimple();
        as(worker);
        open(0, underReview);
        // While the union task is under review, the form is read-only and publishing is disabled,
        // even for its author.
        assertFalse(a.findViewById(R.id.et_duty_publish_title).isEnabled());
        assertFalse(a.findViewById(R.id.tv_include_bottom_publish).isClickable());

        as(publisher);
        open(0, shown);
        assertFalse(a.findViewById(R.id.et_duty_publish_title).isEnabled());
        // A shown task keeps its title locked but its steps editable.
        assertEquals("ABC123", editStep(a.findViewById(R.id.ll_duty_publish_step_list), "XYZ789"));
        // Clears earlier starts so that the null check below proves saving an edit opens no
        // payment screen.
        shadowOf(a).clearNextStartedActivities();
        a.findViewById(R.id.tv_include_bottom_publish).performClick();
        waitUntil(a::isFinishing);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("修改成功", latestToast());
        assertEquals("XYZ789", detail(shown).getTaskStepList().get(0).getTaskStepContent());
    }
}
