/*
 * Routes clicks inside a dynamic's comment list to the owning DynamicInfoActivity. The clicked
 * comment is read from activity.getItems() by group position and, for a child row, from that
 * item's getSecondComment() list by child position. Praise clicks pass the comment's current
 * getIsGiveFabulous value and its positions; reply clicks pass a comment id, a user id and "2".
 */
package com.zenroto.shejiaoxuanshang.activity.dynamic;

import android.view.View;

import com.zenvirix.imp.ItemViewListener;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.DynamicCommentInfo;

/**
 * 动态评论点击事件
 */

class DynamicCommentClickListener implements ItemViewListener {
    final DynamicInfoActivity activity;

    DynamicCommentClickListener(DynamicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int groupPosition, View view) {
        switch (view.getId()) {
            // A top-level comment passes -1 as its child position.
            case R.id.tv_comment_item_praise:
                // 点赞
                activity.operateComment(activity.getItems().get(groupPosition).getDynamicCommentID(), activity.getItems().get(groupPosition).getIsGiveFabulous(), groupPosition, -1);
                break;
            case R.id.tv_comment_item_content:
                // 评论
                activity.sendComment(activity.getItems().get(groupPosition).getDynamicCommentID(), activity.getItems().get(groupPosition).getUserID(), "2");
                break;
            // Only top-level rows have a reward button; the dialog gets the comment id, "2" and
            // the group position.
            case R.id.iv_comment_item_reward:
                // 打赏
                activity.showRewardDialog(activity.getItems().get(groupPosition).getDynamicCommentID(), "2", groupPosition);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemViewClick(int groupPosition, int childPosition, View view) {
        switch (view.getId()) {
            // A child row's reply uses its getPcommentID and getPuserID values rather than its
            // getDynamicCommentID.
            case R.id.tv_comment_child_content:
                // 评论
                activity.sendComment(activity.getItems().get(groupPosition).getSecondComment().get(childPosition).getPcommentID(), activity.getItems().get(groupPosition).getSecondComment().get(childPosition).getPuserID(), "2");
                break;
            case R.id.tv_comment_child_praise:
                // 点赞
                activity.operateComment(activity.getItems().get(groupPosition).getSecondComment().get(childPosition).getDynamicCommentID(), activity.getItems().get(groupPosition).getSecondComment().get(childPosition).getIsGiveFabulous(), groupPosition, childPosition);
                break;
            default:
                break;
        }
    }
}
