/*
 * Routes button taps in a union check list row to the owning activity: the refuse button sends
 * state "2" and the accept button sends state "1" for the item at that position.
 */
package com.zenroto.shejiaoxuanshang.activity.union;

import android.view.View;

import com.zenvirix.imp.ItemViewListener;
import com.zenroto.shejiaoxuanshang.R;

class UnionCheckClickListener implements ItemViewListener {
	final UnionCheckListActivity checkListActivity;

	UnionCheckClickListener(UnionCheckListActivity checkListActivity) {
		this.checkListActivity = checkListActivity;
	}

	@Override
	public void onItemClick(int position, View view) {
		// Taps on any other view id in the row are ignored.
		if (R.id.tv_union_check_refuse == view.getId()) {
			checkListActivity.modifyApplyState(checkListActivity.getItems().get(position), "2");
		} else if (R.id.tv_union_check_accept == view.getId()) {
			checkListActivity.modifyApplyState(checkListActivity.getItems().get(position), "1");
		}
	}

	@Override
	public void onItemViewClick(int position, int viewId, View view) {
	}
}
