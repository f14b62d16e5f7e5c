/*
 * Drives the feedback screen for a signed-up user through one refused submit and one accepted
 * submit. Content made only of spaces is refused with a toast, and the screen stays open. Then a
 * feedback type, the content, a phone number and one picked picture are filled in, and that submit
 * ends with the screen finishing and a thanks toast.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.widget.EditText;

import com.zenroto.shejiaoxuanshang.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class UserSettingFeedbackActivityTest extends ProfileTestCase {

    @Test
    public void sendsFeedbackWithTypeAndPictureAfterTheContentCheck() {
        signUp("13800000111", "a12345");
        UserSettingFeedbackActivity feedback = Robolectric.buildActivity(UserSettingFeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feed_back_content)).setText("  ");
        click(feedback, R.id.tv_feed_back_submit);
        assertEquals("请详细描述您的问题", latestToast());
        assertFalse(feedback.isFinishing());

        click(feedback, R.id.rb_feed_back_type_3);
        ((EditText) feedback.findViewById(R.id.et_feed_back_content)).setText("提现一直没有到账");
        ((EditText) feedback.findViewById(R.id.et_feed_back_phone)).setText("13800000111");
        click(feedback, R.id.iv_gallery_upload_image);
        pick(feedback, photo("screenshot"));
        click(feedback, R.id.tv_feed_back_submit);
        // Finishing is waited on rather than asserted at once, and only then is the latest toast
        // compared.
        waitUntil(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", latestToast());
    }
}
