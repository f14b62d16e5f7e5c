/*
 * A member of a union publishes a post with one picture and a link. The test first checks that
 * blank content is refused. After publishing, the post waits for review, so it appears in the
 * union's unexamined list, not in a public list.
 */
package com.zenroto.shejiaoxuanshang.activity.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import app.net2.DynamicApi;

import com.zenroto.shejiaoxuanshang.AppTestCase;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.DynamicInfo;
import com.zenroto.shejiaoxuanshang.model.UserInfo;
import com.zenvirix.hhsoftlibrarykit.picture.HHSoftPictureSelectorActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DynamicPublishActivityTest extends AppTestCase {

    @Test
    public void memberPublishesWithPictureAndLinkThenWaitsForReview() throws Exception {
        UserInfo owner = signUp("13800000001", "123456");
        // The owner creates a paid union; the member must then apply and be accepted before
        // posting in it.
        String unionID = Social.union(server, owner);
        UserInfo member = signUp("13800000002", "123456");
        Social.join(member, unionID);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicPublishActivity.class).putExtra("unionID", unionID);
        DynamicPublishActivity activity = Robolectric.buildActivity(DynamicPublishActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_moment_publish_content)).setText("  ");
        activity.findViewById(R.id.tv_moment_publish).performClick();
        assertEquals(activity.getString(R.string.hint_input_moment_content), latestToast());

        activity.findViewById(R.id.iv_gallery_upload_image).performClick();
        // The picker is opened for a result, so the test answers it by hand with a fake picked
        // image.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(HHSoftPictureSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Social.picked());
        ((EditText) activity.findViewById(R.id.et_moment_publish_content)).setText("今天读完一本书");
        ((EditText) activity.findViewById(R.id.et_moment_publish_link)).setText("http://book.example/1");
        activity.findViewById(R.id.tv_moment_publish).performClick();
        // The activity finishes only after the upload and the publish request both succeed.
        waitUntil(activity::isFinishing);
        assertEquals("发布成功，等待审核", latestToast());

        // Read back from the pending list, where the post must be the only entry.
        List<DynamicInfo> waiting = (List<DynamicInfo>) reply((ok, fail) -> DynamicApi.getUnexaminedDynamics(unionID, "1", ok, fail)).object;
        assertEquals(1, waiting.size());
        DynamicInfo posted = waiting.get(0);
        assertEquals("今天读完一本书", posted.getDynamicContent());
        assertEquals("http://book.example/1", posted.getDynamicLink());
        assertEquals(member.getUserID(), posted.getUserID());
        // The stored thumbnail must point into the test server's upload location, which shows the
        // picture was actually uploaded.
        assertTrue(posted.getDynamicImgList().get(0).getThumbImg().startsWith(server.baseUrl() + "upload/12/"));
    }
}
