/*
 * Routes taps on a follow list row's follow button to UserFollowActivity as either an unfollow or
 * a follow of the item at that row position. Taps on any other view in the row have no effect.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.view.View;

import com.zenvirix.imp.ItemViewListener;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.UserFollowInfo;

class FollowItemClickListener implements ItemViewListener {
    final UserFollowActivity activity;

    FollowItemClickListener(UserFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, View view) {
        // When followType is "1" every tap unfollows, whatever the item's flag. Otherwise an item
        // whose isFollow is "1" is unfollowed, and any other value, null included, is followed.
        if (view.getId() == R.id.tv_user_fans_follow) {
            // 关注 / 取消关注
            if ("1".equals(this.activity.followType)) {
                this.activity.cancelFollow(position);
            } else if ("1".equals(((UserFollowInfo) this.activity.getItems().get(position)).getIsFollow())) {
                this.activity.cancelFollow(position);
            } else {
                this.activity.follow(position);
            }
        }
    }

    @Override
    public void onItemViewClick(int position, int viewId, View view) {

    }
}
