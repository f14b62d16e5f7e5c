/*
 * Shows the user's orders as three pages of TaskOrderListFragment, for list types 1, 2 and 3,
 * under a row of radio-button tabs. Checking a tab moves the pager to that button's child index.
 * OrderPageChangeListener checks the tab of a swiped page, so tab order has to match fragment
 * order. updateTabText writes a count into one tab's label.
 */
package com.zenroto.shejiaoxuanshang.activity.task;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.task.list.TaskOrderListFragment;
import app.adapter.SimplePagerAdapter;
import app.base.BaseListActivity;

import com.zenroto.shejiaoxuanshang.R;

import java.util.ArrayList;
import java.util.List;

public class UserOrderIndexActivity extends BaseListActivity {
	/**
	 * Package-private so OrderPageChangeListener can check tabs directly.
	 */
	RadioGroup orderRadioGroup;
	private ViewPager orderPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getLoadView().getTitleView().setText(R.string.task_my_order);
        getLoadView().getLeftButton().setVisibility(View.GONE);

        @SuppressLint("InflateParams") View headView = View.inflate(getContext(), R.layout.activity_user_order_top, null);
        getContentContainer().addView(headView);
		orderRadioGroup = findView(headView, R.id.rg_order);
		orderPager = findView(headView, R.id.vp_order);

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(TaskOrderListFragment.newInstance("1"));
        fragmentList.add(TaskOrderListFragment.newInstance("2"));
        fragmentList.add(TaskOrderListFragment.newInstance("3"));

        SimplePagerAdapter adapter = new SimplePagerAdapter(getSupportFragmentManager(), fragmentList);
		orderPager.setAdapter(adapter);
		// Page 0 shows first. The check of rb_order_doing that follows runs before the tab
		// listener is attached, so it does not move the pager.
		orderPager.setCurrentItem(0);
        // A limit equal to the page count keeps all three fragments alive instead of rebuilding
        // them when they leave the screen.
        orderPager.setOffscreenPageLimit(fragmentList.size());

		// Switch the page when a tab is checked
		orderRadioGroup.check(R.id.rb_order_doing);
		orderRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Index of the checked button among the group's children; any extra child view in the
            // group would shift it away from the page index.
            int index = orderRadioGroup.indexOfChild(orderRadioGroup.findViewById(checkedId));
            orderPager.setCurrentItem(index);
        });

		// Check the tab of the swiped page
		orderPager.addOnPageChangeListener(new OrderPageChangeListener(this));
	}

    /**
     * tabType "1" and "2" pick the first and second tab, and any other value, null included, picks
     * the third. A data of "0" restores the bare label, and any other value is appended in
     * brackets; for example, "5" gives the label followed by "(5)".
     */
    public void updateTabText(String tabType, String data) {
        if ("1".equals(tabType)) {
            RadioButton doingButton = (RadioButton) orderRadioGroup.getChildAt(0);
            if ("0".equals(data)) {
                doingButton.setText(R.string.order_state_doing);
            } else {
                String tabVal = getString(R.string.order_state_doing) + "(" + data + ")";
                doingButton.setText(tabVal);
            }
        } else if ("2".equals(tabType)) {
            RadioButton passedButton = (RadioButton) orderRadioGroup.getChildAt(1);
            if ("0".equals(data)) {
                passedButton.setText(R.string.order_state_passed);
            } else {
                String tabVal = getString(R.string.order_state_passed) + "(" + data + ")";
                passedButton.setText(tabVal);
            }
        } else {
            RadioButton failedButton = (RadioButton) orderRadioGroup.getChildAt(2);
            if ("0".equals(data)) {
                failedButton.setText(R.string.order_state_not_pass);
            } else {
                String tabVal = getString(R.string.order_state_not_pass) + "(" + data + ")";
                failedButton.setText(tabVal);
            }
        }
    }
}
