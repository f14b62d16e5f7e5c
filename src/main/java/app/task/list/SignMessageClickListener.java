/*
 * Opens the leaving-message screen for a sign-up row of UserSignListFragment, passing the row's
 * taskID and its userID as puserID. The clicked child view is not examined, so every child click
 * on a row leads to the same screen.
 */
package app.task.list;

import android.content.Intent;
import android.view.View;

import com.zenvirix.imp.ItemViewListener;
import com.zenroto.shejiaoxuanshang.activity.task.TaskLeavingMessageActivity;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UserSignInfo;

class SignMessageClickListener implements ItemViewListener {
    final UserSignListFragment fragment;

    SignMessageClickListener(UserSignListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, View childView) {
        Intent intent = new Intent(fragment.getAppContext(), TaskLeavingMessageActivity.class);
        intent.putExtra("taskID", fragment.getItems().get(position).getTaskID());
        intent.putExtra("puserID", fragment.getItems().get(position).getUserID());
        fragment.startActivity(intent);
    }

    @Override
    public void onItemViewClick(int position, int viewPosition, View itemView) {

    }
}
