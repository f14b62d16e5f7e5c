/*
 * Takes a worker through one stage of a staged task. The worker opens the stage from the task
 * screen, is refused without a picture, picks one and submits. The result is then handed back so
 * the task screen shows the stage under review, and the upload stored on the server is checked.
 */
package com.zenroto.shejiaoxuanshang.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.zenroto.shejiaoxuanshang.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TaskStageStepInfoActivityTest extends TaskTestCase {

    /**
     * Two stages: the first has one type 5 step whose empty content array is filled with uploaded
     * pictures, and the second has a text step.
     */
    static final String STAGES = "[{\"StageName\":\"下载\",\"StageDesc\":\"下载并注册\",\"RewardAmount\":\"2.00\",\"TaskStepList\":["
            + "{\"StepExplain\":\"上传注册截图\",\"TaskStepSN\":\"1\",\"TaskStepType\":\"5\",\"TaskStepContent\":[]}]},"
            + "{\"StageName\":\"体验\",\"StageDesc\":\"使用三天\",\"RewardAmount\":\"1.00\",\"TaskStepList\":["
            + "{\"StepExplain\":\"填写昵称\",\"TaskStepSN\":\"1\",\"TaskStepType\":\"6\",\"TaskStepContent\":\"\"}]}]";

    @Test
    public void workerSubmitsTheFirstStageWithAScreenshot() throws Exception {
        accounts();
        // Published as a staged task (isStage "1") for one sign-up.
        String taskID = publish(publisher, "0", 1, "1", STAGES);
        enroll(taskID);
        TaskInfoActivity info = TaskInfoActivityTest.open(taskID, "1", 0);
        ViewGroup stages = info.findViewById(R.id.view_stage);
        assertEquals("下载", text(stages.getChildAt(0), R.id.tv_task_stage_name));
        stages.getChildAt(0).performClick();
        Intent stage = shadowOf(info).getNextStartedActivityForResult().intent;
        TaskStageStepInfoActivity a = Robolectric.buildActivity(TaskStageStepInfoActivity.class, stage).setup().get();
        waitUntil(() -> a.findViewById(R.id.tv_task_info_submit) != null);
        // Submitting before a picture is picked is refused with the empty-gallery message.
        a.findViewById(R.id.tv_task_info_submit).performClick();
        assertEquals(a.getString(R.string.order_step_gallery_empty), latestToast());
        a.findViewById(R.id.view_task_step_5_gallery).findViewById(R.id.iv_gallery_upload_image).performClick();
        // Answers the picture picker's request with one picked image file.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked(image()));
        a.findViewById(R.id.tv_task_info_submit).performClick();
        waitUntil(a::isFinishing);
        assertEquals("提交成功", latestToast());

        // Handing the result back makes the task screen reload, after which the first stage shows
        // the under-review state.
        shadowOf(info).receiveResult(stage, Activity.RESULT_OK, null);
        waitUntil(() -> info.getString(R.string.auth_exmine).equals(text(stages.getChildAt(0), R.id.tv_task_stage_state)));
        String submitted = detail(taskID).getTaskStageList().get(0).getStepInfoList().get(0).getSubmitContent();
        String image = new org.json.JSONArray(submitted).getJSONObject(0).getString("BigImg");
        // The stored BigImg is an upload URL on the test server; only the folder part is compared,
        // because the file name varies.
        assertEquals(server.baseUrl() + "upload/13/", image.substring(0, image.lastIndexOf('/') + 1));
    }
}
