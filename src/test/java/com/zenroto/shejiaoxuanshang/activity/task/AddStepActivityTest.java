/*
 * Checks the two step editors opened for a task step. Each editor is opened with a type extra, and
 * submit taps the add button and returns the toast. result asserts RESULT_OK and reads back the
 * TaskStepInfo the editor returns. The stored step type differs from the extra passed in: web kind
 * 0 gives 1, picture kind 0 gives 2, and kind 3 gives 6.
 */
package com.zenroto.shejiaoxuanshang.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.TaskStepInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The two step editors opened from the publish screen. */
public class AddStepActivityTest extends TaskTestCase {

    private static <T extends Activity> T open(Class<T> type, String kind) {
        return Robolectric.buildActivity(type, new Intent().putExtra("type", kind)).setup().get();
    }

    private static String submit(Activity a, int button) {
        a.findViewById(button).performClick();
        return latestToast();
    }

    private static TaskStepInfo result(Activity a) {
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Asserting RESULT_OK first makes a call on an editor that refused the step fail here,
        // rather than on a missing result intent.
        return (TaskStepInfo) shadowOf(a).getResultIntent().getSerializableExtra("stepInfo");
    }

    @Test
    public void webAndCopySteps() {
        AddStepInputTextActivity web = open(AddStepInputTextActivity.class, "0");
        // Each address moves one check forward: empty, then no scheme (a format error), then a
        // valid URL with the explanation still missing.
        String[] addresses = {"", "example.com", "https://example.com"};
        int[] messages = {R.string.hint_input_web, R.string.hint_web_format_wrong, R.string.hint_input_step_explain};
        for (int i = 0; i < 3; i++) {
            ((EditText) web.findViewById(R.id.et_add_step_text_title)).setText(addresses[i]);
            assertEquals(web.getString(messages[i]), submit(web, R.id.tv_add_step_text_add));
        }
        ((EditText) web.findViewById(R.id.et_add_step_text_content)).setText("打开网页注册");
        web.findViewById(R.id.tv_add_step_text_add).performClick();
        assertEquals("1", result(web).getTaskStepType());
        assertEquals("https://example.com", result(web).getTaskStepContent());
        AddStepInputTextActivity copy = open(AddStepInputTextActivity.class, "1");
        assertEquals(copy.getString(R.string.hint_input_data), submit(copy, R.id.tv_add_step_text_add));
    }

    @Test
    public void pictureStepsUploadTheirImages() throws Exception {
        int[] messages = {R.string.hint_upload_image, R.string.hint_upload_qr_code, R.string.hint_upload_screenshot};
        AddStepPictureTextActivity a = null;
        // Counts down so the editor left open is kind 0, which the rest of the test completes.
        // Each kind first reports the missing explanation, then its own missing-image message from
        // messages[kind].
        for (int kind = 2; kind >= 0; kind--) {
            a = open(AddStepPictureTextActivity.class, "" + kind);
            assertEquals(a.getString(R.string.hint_input_step_explain), submit(a, R.id.tv_add_step_picture_add));
            ((EditText) a.findViewById(R.id.et_add_step_picture_content)).setText("按图操作");
            assertEquals(a.getString(messages[kind]), submit(a, R.id.tv_add_step_picture_add));
        }
        a.findViewById(R.id.giv_add_step_picture).findViewById(R.id.iv_gallery_upload_image).performClick();
        // Hands the picker's intent back with RESULT_OK and an image, so the next submit uploads
        // it.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked(image()));
        a.findViewById(R.id.tv_add_step_picture_add).performClick();
        waitUntil(a::isFinishing);
        TaskStepInfo step = result(a);
        assertEquals("2", step.getTaskStepType());
        // The step content is a JSON array of images. The first BigImg URL must sit under the
        // server's upload/9/ folder, whatever its file name.
        String url = new org.json.JSONArray(step.getTaskStepContent()).getJSONObject(0).getString("BigImg");
        assertEquals(server.baseUrl() + "upload/9/", url.substring(0, url.lastIndexOf('/') + 1));

        // Kind 3 is accepted with text alone and no picture.
        AddStepPictureTextActivity info = open(AddStepPictureTextActivity.class, "3");
        ((EditText) info.findViewById(R.id.et_add_step_picture_content)).setText("填写昵称");
        info.findViewById(R.id.tv_add_step_picture_add).performClick();
        assertEquals("6", result(info).getTaskStepType());
    }
}
