package app.task.list;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioButton;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.task.TaskInfoForCheckActivity;
import com.zenroto.shejiaoxuanshang.activity.task.TaskLeavingMessageActivity;
import com.zenroto.shejiaoxuanshang.activity.task.TaskTestCase;
import com.zenroto.shejiaoxuanshang.activity.user.UserSignupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UserSignListFragmentTest extends TaskTestCase {

    @Test
    public void ownerSeesSignUpsAndOpensTheSubmissionToCheck() {
        accounts();
        String taskID = publishSimple();
        String stage = signUpAndSubmit(taskID);
        as(publisher);
        UserSignupActivity a = Robolectric.buildActivity(UserSignupActivity.class, new Intent().putExtra("taskID", taskID)).setup().get();
        RadioGroup tabs = a.findViewById(R.id.rg_task_reword);
        waitUntil(() -> a.getString(R.string.reword_wait_exmine, "1").equals(((RadioButton) tabs.getChildAt(0)).getText().toString()));
        ListView list = find(a.getSupportFragmentManager().getFragments().get(0).getView(), ListView.class);
        android.view.View item = row(list, 0);
        assertEquals(worker.getNickName(), text(item, R.id.tv_sign_name));
        clickRow(list, 0);
        Intent check = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(TaskInfoForCheckActivity.class.getName(), check.getComponent().getClassName());
        assertEquals(stage, check.getStringExtra("userTaskStageID"));
        assertEquals(worker.getUserID(), check.getStringExtra("puserID"));
        item.findViewById(R.id.iv_sign_message).performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(TaskLeavingMessageActivity.class.getName(), chat.getComponent().getClassName());
    }
}
