/*
 * Handles taps on union search results. Items whose member type is "0" may start a join request
 * through the search activity. Every other item opens the union info screen for its id.
 */
package com.zenroto.shejiaoxuanshang.activity.union;

import android.content.Intent;
import android.view.View;

import com.zenvirix.imp.ItemViewListener;

class UnionSearchItemClickListener implements ItemViewListener {
	final UnionSearchResultActivity searchActivity;

	UnionSearchItemClickListener(UnionSearchResultActivity searchActivity) {
		this.searchActivity = searchActivity;
	}

	@Override
	public void onItemClick(int position, View view) {
		String applyState = searchActivity.getItems().get(position).getApplyState();
		// A "0" item whose apply state is anything other than "-1" or "2" does nothing when
		// tapped.
		if ("0".equals(searchActivity.getItems().get(position).getMemberType())) {
			if ("-1".equals(applyState) || "2".equals(applyState)) {
				searchActivity.addUnion(position);
			}
		} else {
			Intent intent = new Intent(searchActivity.getContext(), UnionInfoActivity.class);
			intent.putExtra("unionID", searchActivity.getItems().get(position).getUnionID());
			searchActivity.startActivity(intent);
		}
	}

	@Override
	public void onItemViewClick(int position, int viewId, View view) {

	}
}
