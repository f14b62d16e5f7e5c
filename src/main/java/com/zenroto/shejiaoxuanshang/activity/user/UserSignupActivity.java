/*
 * Shows the signup records of one task in four pages. Each page is a UserSignListFragment given a
 * mark from "1" to "4" and the taskID from the intent. A radio group above the pager acts as tabs
 * whose labels carry per-status counts, starting at "0". Checking a radio moves the pager, and a
 * PagerRadioSyncListener is added for page changes. updateRewordCounts changes all counts at once,
 * and updateRewordCount changes them one at a time.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.adapter.TabPagerAdapter;
import app.base.BaseListActivity;
import app.task.list.UserSignListFragment;

import com.zenroto.shejiaoxuanshang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务报名情况
 */
public class UserSignupActivity extends BaseListActivity {
    RadioGroup rewordTabGroup;
    private String taskId;
    private ViewPager pager;
    private RadioButton noExamineRadio;
    private RadioButton haveExamineRadio;
    private RadioButton passRadio;
    private RadioButton signRadio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLoadView().getTitleView().setText(R.string.task_record);
        getLoadView().getRightButton().setVisibility(View.GONE);
        getContentContainer().addView(createTopView());
        // 查看具体某个任务的报名情况
        taskId = getIntent().getStringExtra("taskID");
        // setupPager must run after taskId is read, because each fragment's arguments take it at
        // creation.
        setupPager();
    }

    private View createTopView() {
        View view = View.inflate(getContext(), R.layout.user_task_top, null);
        pager = findView(view, R.id.vp_task_reword);
        rewordTabGroup = findView(view, R.id.rg_task_reword);
        noExamineRadio = findView(view, R.id.rb_do_task_no_exmine);
        haveExamineRadio = findView(view, R.id.rb_do_task_have_exmine);
        passRadio = findView(view, R.id.rb_do_task_have_pass);
        signRadio = findView(view, R.id.rb_do_task_have_sign);
        ((RadioButton) rewordTabGroup.getChildAt(0)).setText(getString(R.string.reword_wait_exmine, "0"));
        ((RadioButton) rewordTabGroup.getChildAt(1)).setText(getString(R.string.reword_have_sign, "0"));
        ((RadioButton) rewordTabGroup.getChildAt(2)).setText(getString(R.string.reword_have_pass, "0"));
        ((RadioButton) rewordTabGroup.getChildAt(3)).setText(getString(R.string.reword_have_no_pass, "0"));
        // The tab order is fixed: wait-review, signed, passed and not passed at children 0 to 3,
        // the same index as the pages they select.
        return view;
    }


    private void setupPager() {
        List<Fragment> fragments = new ArrayList<>();
        // The loop from 1 to 4 builds one fragment per status, and page i gets mark i + 1, e.g.
        // page 0 gets "1".
        for (int i = 1; i < 5; i++) {
            UserSignListFragment fragment = new UserSignListFragment();
            Bundle b = new Bundle();
            b.putString("mark", "" + i);
            b.putString("taskID", taskId);
            fragment.setArguments(b);
            fragments.add(fragment);
        }
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), getContext(), fragments);
        pager.setAdapter(adapter);
        // An offscreen limit equal to the page count keeps all four fragments alive while
        // switching.
        pager.setOffscreenPageLimit(fragments.size());
        rewordTabGroup.check(rewordTabGroup.getChildAt(0).getId());
        pager.setCurrentItem(0);
        rewordTabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // The checked radio's index among the group's children is used as the page index, so
            // the radio order must match the page order.
            int checkedIndex = rewordTabGroup.indexOfChild(rewordTabGroup.findViewById(checkedId));
            pager.setCurrentItem(checkedIndex);
        });
        pager.addOnPageChangeListener(new PagerRadioSyncListener(this));
    }

    /**
     * The arguments are not in tab order: passCount goes to child 2 and noPassCount to child 3.
     */
    public void updateRewordCounts(String waitCount, String signCount, String noPassCount, String passCount) {
        ((RadioButton) rewordTabGroup.getChildAt(0)).setText(getString(R.string.reword_wait_exmine, waitCount));
        ((RadioButton) rewordTabGroup.getChildAt(1)).setText(getString(R.string.reword_have_sign, signCount));
        ((RadioButton) rewordTabGroup.getChildAt(2)).setText(getString(R.string.reword_have_pass, passCount));
        ((RadioButton) rewordTabGroup.getChildAt(3)).setText(getString(R.string.reword_have_no_pass, noPassCount));
    }

    /**
     * Maps a status code from "1" to "4" onto tab 0 to 3 and rewrites only that label. For
     * example, ("3", "7") sets child 2 to the passed text with 7. Any other code leaves every tab
     * unchanged.
     */
    public void updateRewordCount(String rewordType, String count) {
        int index = -1;
        switch (rewordType) {
            case "1":
                index = 0;
                break;
            case "2":
                index = 1;
                break;
            case "3":
                index = 2;
                break;
            case "4":
                index = 3;
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
                ((RadioButton) rewordTabGroup.getChildAt(0)).setText(getString(R.string.reword_wait_exmine, count));
                break;
            case 1:
                ((RadioButton) rewordTabGroup.getChildAt(1)).setText(getString(R.string.reword_have_sign, count));
                break;
            case 2:
                ((RadioButton) rewordTabGroup.getChildAt(2)).setText(getString(R.string.reword_have_pass, count));
                break;
            case 3:
                ((RadioButton) rewordTabGroup.getChildAt(3)).setText(getString(R.string.reword_have_no_pass, count));
                break;
            default:
                break;
        }
    }
}
