/*
 * Routes taps on task-approval rows back to the owning UnionTaskApprovalFragment. A tap on the
 * avatar or name opens the poster's personal page, and the pass button calls approveTask. The
 * refuse button opens a reason popup whose confirm action calls refuseTask. The result button
 * shows the stored rejection reason. The refusal popup is kept in the fragment's package-private
 * popupWindow field so the fragment can dismiss it after the server accepts the refusal.
 */
package com.zenroto.shejiaoxuanshang.fragment.union;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.popup2.NoPassReasonPopup;
import app.popup2.TaskApplyNoPassPopup;

import com.zenvirix.imp.ItemViewListener;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.dynamic.PersonalHomeActivity;

class TaskApprovalClickListener implements ItemViewListener {

    private final UnionTaskApprovalFragment fragment;

    TaskApprovalClickListener(UnionTaskApprovalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, View view) {
        switch (view.getId()) {

            case R.id.iv_find_task:
            case R.id.tv_find_task_name:
                //点击头像
                String userId = fragment.getItems().get(position).getUserID();
                Intent intent = new Intent(fragment.getAppContext(), PersonalHomeActivity.class);
                intent.putExtra("taUserID", userId);
                fragment.startActivity(intent);
                break;
            case R.id.tv_task_apply_pass:
                //点击通过
                fragment.approveTask(position);
                break;
            case R.id.tv_task_apply_refuse:
                //点击拒绝
                fragment.popupWindow = new TaskApplyNoPassPopup(fragment.getAppContext(), v -> fragment.refuseTask(position, fragment.popupWindow.getReason()));
                fragment.popupWindow.showAtLocation(fragment.getContentLayout(), Gravity.CENTER, 0, 0);
                break;
            case R.id.tv_task_apply_result:
                //点击查看结果
                String noPassReason = fragment.getItems().get(position).getNoPassReason();
                // A new popup is built on each tap, so the isShowing check below is made against a
                // window that has not yet been shown.
                PopupWindow popupWindow = new NoPassReasonPopup(fragment.getAppContext(), noPassReason, (TextView) view);
                if (!popupWindow.isShowing()) {
                    popupWindow.showAtLocation(fragment.getContentLayout(), Gravity.CENTER, 0, 0);
                }
                break;
        }
    }

    /**
     * Empty; every row tap this listener handles arrives through onItemClick.
     */
    @Override
    public void onItemViewClick(int position, int viewId, View view) {

    }
}
