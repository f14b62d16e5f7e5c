/*
 * Hosts two AnswerListFragment tabs in a ViewPager, driven by a two-button radio group. The
 * activity's default root content is replaced with its own layout, which has a back button. Each
 * fragment gets a "mark" argument of "1" or "2". Checking a radio button moves the pager to the
 * child at the same index and bolds that button. Page swipes go to a TabPageChangeListener built
 * with this activity.
 */
package com.zenroto.shejiaoxuanshang.activity.question;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.home.AnswerListFragment;
import app.adapter.TabPagerAdapter;
import app.base.BaseListActivity;

import com.zenroto.shejiaoxuanshang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题回答
 */
public class UserQuestionActivity extends BaseListActivity {

	RadioGroup taskRadioGroup;
	RadioButton unfinishedRadio;
	RadioButton finishedRadio;
	private ViewPager taskViewPager;
	private List<Fragment> fragments;

	private TextView backView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clearing the root layout removes the base activity's own views, so only this screen's
		// layout is shown.
		getLoadView().getRootLayout().removeAllViews();
		getLoadView().getRootLayout().addView(createView());
		initViews();
	}

	private View createView() {
		View view = View.inflate(getContext(), R.layout.activity_user_question, null);
		taskViewPager = (ViewPager) findView(view, R.id.vp_task);
		backView = (TextView) findView(view, R.id.tv_back_task);
		taskRadioGroup = (RadioGroup) findView(view, R.id.rg_task);
		unfinishedRadio = (RadioButton) findView(view, R.id.rb_do_task_no_finished);
		finishedRadio = (RadioButton) findView(view, R.id.rb_do_task_have_finished);
		backView.setOnClickListener(v -> finish());
		return view;
	}

	private void initViews() {
		fragments = new ArrayList<>();
		// The loop runs for i = 1 and 2, giving two fragments whose "mark" strings match their
		// page position plus one.
		for (int i = 1; i < 3; i++) {
			AnswerListFragment fragment = new AnswerListFragment();
			Bundle bundle = new Bundle();
			bundle.putString("mark", i + "");
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}

		taskViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), getContext(), fragments));
		// The off-screen limit equals the fragment count, so both pages stay created while the
		// user switches tabs.
		taskViewPager.setOffscreenPageLimit(fragments.size());
		// The first child is checked before the change listener is attached, so the starting
		// typefaces come from the layout rather than from the listener.
		taskRadioGroup.check(taskRadioGroup.getChildAt(0).getId());
		taskViewPager.setCurrentItem(0);

		taskRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
			View radioButton = taskRadioGroup.findViewById(checkedId);
			// This assumes the radio group's child order matches the fragment order; the child
			// index is used directly as the page index.
			int index = taskRadioGroup.indexOfChild(radioButton);
			taskViewPager.setCurrentItem(index);
			if (index == 0) {
				unfinishedRadio.setTypeface(Typeface.DEFAULT_BOLD);
				finishedRadio.setTypeface(Typeface.DEFAULT);
			} else {
				unfinishedRadio.setTypeface(Typeface.DEFAULT);
				finishedRadio.setTypeface(Typeface.DEFAULT_BOLD);
			}
		});

		taskViewPager.addOnPageChangeListener(new TabPageChangeListener(this));
	}
}
