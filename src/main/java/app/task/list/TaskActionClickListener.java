/*
 * Turns the String tag of a tapped order-row button into an action on TaskOrderListFragment. The
 * "cancel", "delete" and "resign" tags call changeOrderState with stage "0" and type "1", "5" or
 * "4", which reloads page 1 on success. The "resubmit" and "msg" tags open the detail and message
 * screens.
 */
package app.task.list;

import android.text.TextUtils;
import android.view.View;

import com.zenvirix.imp.ItemViewListener;
import com.zenroto.shejiaoxuanshang.model.TaskInfo;

class TaskActionClickListener implements ItemViewListener {
    final TaskOrderListFragment fragment;

    TaskActionClickListener(TaskOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, View childView) {
        // The tag must be a String or null; a null, empty or unknown tag does nothing.
        String action = (String) childView.getTag();
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case "cancel":
                    fragment.changeOrderState(fragment.getItems().get(position).getTaskID(), "0", "1");
                    break;
                case "resubmit":
                    fragment.openTaskDetail(position);
                    break;
                case "delete":
                    fragment.changeOrderState(fragment.getItems().get(position).getTaskID(), "0", "5");
                    break;
                case "resign":
                    fragment.changeOrderState(fragment.getItems().get(position).getTaskID(), "0", "4");
                    break;
                case "msg":
                    fragment.openLeavingMessage(position);
                    break;
            }
        }
    }

    @Override
    public void onItemViewClick(int position, int viewPosition, View itemView) {

    }
}
