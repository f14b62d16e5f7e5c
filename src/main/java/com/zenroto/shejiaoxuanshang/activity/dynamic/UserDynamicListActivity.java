/*
 * Shows the user's own posts by putting a DynamicListFragment with "type" = "0" into the same
 * layout and container used by the collect screen. No user id is passed, so the type value alone
 * tells the fragment which list to load.
 */
package com.zenroto.shejiaoxuanshang.activity.dynamic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import app.dynamic.list.DynamicListFragment;
import app.base.BaseListActivity;

import com.zenroto.shejiaoxuanshang.R;

public class UserDynamicListActivity extends BaseListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLoadView().getTitleView().setText(R.string.user_center_dynamic);

		View contentView = View.inflate(getContext(), R.layout.activity_user_dynamic_list, null);
		getContentContainer().addView(contentView);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		Fragment fragment = new DynamicListFragment();
		Bundle b = new Bundle();
		// Type "0" is the only argument. The profile page passes "1" together with the viewed
		// user's id.
		b.putString("type", "0");
		fragment.setArguments(b);
		transaction.add(R.id.ll_user_dynamic_list, fragment);
		transaction.commit();
	}
}
