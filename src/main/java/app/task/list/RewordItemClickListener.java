/*
 * Routes taps on the four state buttons of a task list row to the owning RewordListFragment,
 * choosing the action by the Integer tag on the tapped view. Some tags send a state change through
 * fragment.modifyTaskState, which reloads page 1 on success. Others open the edit, sign-up or
 * payment screens with fields read from fragment.getItems() at the tapped position. The payment
 * screen is started with request code 9, which the fragment's onActivityResult answers with
 * loadData.
 */
package app.task.list;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.popup2.RewordReasonPopup;

import com.zenvirix.imp.ItemViewListener;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.task.TaskPublishActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserPayActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserSignupActivity;
import com.zenroto.shejiaoxuanshang.model.TaskInfo;

class RewordItemClickListener implements ItemViewListener {
    /**
     * Supplies the items, the context and activity launching; every branch reads the row through
     * it, so position must still index its current item list.
     */
    final RewordListFragment fragment;

    RewordItemClickListener(RewordListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, View childView) {
        // Each state view must carry an Integer tag; a null tag fails on unboxing here, before the
        // view ID is checked.
        int action = (int) childView.getTag();

        // Views other than the four state containers fall through and do nothing.
        switch (childView.getId()) {
            case R.id.ll_reword_task_sate1:
            case R.id.ll_reword_task_sate2:
            case R.id.ll_reword_task_sate3:
            case R.id.ll_reword_task_sate4:

                // Tags 10, 12, 13 and 20 send state codes "1", "2", "3" and "4" for the row; any
                // tag not listed here is ignored.
                switch (action) {
                    case 10:
                        fragment.modifyTaskState(position, "1");
                        break;
                    case 11://未通过原因
                        String reason = fragment.getItems().get(position).getNoPassReason();
                        // The state container is cast to a LinearLayout, and its first child is
                        // the TextView the popup is built with.
                        TextView textView = (TextView) ((LinearLayout) childView).getChildAt(0);
                        PopupWindow mYesNoPopupWindow = new RewordReasonPopup(fragment.getAppContext(), textView, reason);
                        if (!mYesNoPopupWindow.isShowing()) {
                            mYesNoPopupWindow.showAtLocation(fragment.getContentLayout(), Gravity.CENTER, 0, 0);
                        }
                        break;
                    case 12:
                        fragment.modifyTaskState(position, "2");
                        break;
                    case 13:
                        fragment.modifyTaskState(position, "3");
                        break;
                    case 14://重新编辑
                    case 15://编辑
                        // Both edit tags open the same publish screen, keyed by the row's taskID
                        // and unionID.
                        Intent intent2Edit = new Intent(fragment.getAppContext(), TaskPublishActivity.class);
                        intent2Edit.putExtra("taskID", fragment.getItems().get(position).getTaskID());
                        intent2Edit.putExtra("unionID", fragment.getItems().get(position).getUnionID());
                        fragment.startActivity(intent2Edit);
                        break;
                    case 16:
                        Intent intent = new Intent(fragment.getAppContext(), UserSignupActivity.class);
                        intent.putExtra("taskID", fragment.getItems().get(position).getTaskID());
                        fragment.startActivity(intent);
                        break;
                    case 19://支付
                        Intent intent2Pay = new Intent(fragment.getAppContext(), UserPayActivity.class);
                        intent2Pay.putExtra("orderSN", fragment.getItems().get(position).getOrderSN());
                        intent2Pay.putExtra("needPayPrice", fragment.getItems().get(position).getOrderAmount());
                        intent2Pay.putExtra("payMark", "4");
                        // With request code 9, a RESULT_OK return makes the fragment reload at its
                        // current page index rather than page 1.
                        fragment.startActivityForResult(intent2Pay, 9);
                        break;
                    case 20:
                        fragment.modifyTaskState(position, "4");
                        break;
                }
                break;

        }
    }

    @Override
    public void onItemViewClick(int position, int viewPosition, View itemView) {

    }
}
