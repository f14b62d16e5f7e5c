/*
 * Handles button taps in guild task rows for UnionTaskListFragment. The pin button flips the
 * task's top flag through toggleTaskTop. The avatar or name opens the poster's personal page.
 */
package com.zenroto.shejiaoxuanshang.fragment.union;

import android.content.Intent;
import android.view.View;

import com.zenvirix.imp.ItemViewListener;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.dynamic.PersonalHomeActivity;

class UnionTaskClickListener implements ItemViewListener {
    private final UnionTaskListFragment fragment;

    UnionTaskClickListener(UnionTaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, View view) {
        if (view.getId() == R.id.tv_union_task_is_top) {
            // Only "0" counts as unpinned, so "0" requests "1" and any other value, null included,
            // requests "0".
            if ("0".equals(fragment.getItems().get(position).getIsTop())) {
                fragment.toggleTaskTop("1", position);
            } else {
                fragment.toggleTaskTop("0", position);
            }
        } else if (view.getId() == R.id.iv_find_task || view.getId() == R.id.tv_find_task_name) {
            String userId = fragment.getItems().get(position).getUserID();
            Intent intent = new Intent(fragment.getAppContext(), PersonalHomeActivity.class);
            intent.putExtra("taUserID", userId);
            fragment.startActivity(intent);
        }
    }

    /**
     * Empty; row button taps are delivered through onItemClick.
     */
    @Override
    public void onItemViewClick(int position, int viewId, View view) {

    }
}
