/*
 * Shows a message center with four tabs, each a SystemMessageFragment given a "type" argument from
 * "1" to "4" and hosted in a ViewPager. Checking a radio button moves the pager to the page at the
 * same index and records that index in currentIndex. The title bar's right button clears the
 * current tab's messages after confirmation. createTopView must run before initPages, because
 * initPages uses the pager and radio group it assigns.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.adapter.TabPagerAdapter;
import app.base.BaseListActivity;
import app.home.SystemMessageFragment;
import app.utils.dialog.DialogUtils;

import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenroto.shejiaoxuanshang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 */
public class UserMessageActivity extends BaseListActivity {
    RadioGroup radioGroup;
    private ViewPager viewPager;
    private RadioButton platformRadio;
    private RadioButton examineRadio;
    private RadioButton interactionRadio;
    private List<Fragment> fragments;
    /**
     * Index of the tab last picked through the radio group, 0 at start; the clear-all action uses
     * it to pick which fragment to clear.
     */
    int currentIndex;

    private View createTopView() {
        View view = View.inflate(getContext(), R.layout.user_message_top, null);
        viewPager = (ViewPager) findView(view, R.id.vp_user_message);
        radioGroup = (RadioGroup) findView(view, R.id.rg_user_message);
        interactionRadio = (RadioButton) findView(view, R.id.rb_user_message_interaction);
        examineRadio = (RadioButton) findView(view, R.id.rb_user_message_examine);
        platformRadio = (RadioButton) findView(view, R.id.rb_user_message_platform);
        return view;
    }

    private void initPages() {
        fragments = new ArrayList<>();
        // The loop runs for i = 1 to 4, so page index n carries type n + 1.
        for (int i = 1; i < 5; i++) {
            Fragment fragment = new SystemMessageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", i + "");
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), getContext(), fragments));
        // The offscreen limit equals the page count, so all four pages stay attached while the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The first button is checked before the listener is attached, so this initial check does
        // not go through onCheckedChanged.
        radioGroup.check(radioGroup.getChildAt(0).getId());
        viewPager.setCurrentItem(0);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The checked button's position among the group's children is the page index, so
                // the radio buttons must be direct children in page order.
                currentIndex = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
                viewPager.setCurrentItem(currentIndex);
            }
        });
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLoadView().getTitleView().setText(R.string.message);
        getLoadView().getRightButton().setText(getResources().getText(R.string.clear_all));
        getLoadView().setBottomLineVisibility(View.GONE);
        // The right button is set to wrap its content and is centered, with its icon on the left
        // and 2dp of padding between icon and text.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        getLoadView().getRightButton().setLayoutParams(params);
        getLoadView().getRightButton().setText(R.string.clear_all);
        getLoadView().getRightButton().setTextColor(getResources().getColor(R.color.black));
        getLoadView().getRightButton().setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 2));
        getLoadView().getRightButton().setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_message_to_read, 0, 0, 0);
        getLoadView().getRightButton().setOnClickListener(v -> DialogUtils.showConfirmDialog(getContext(), getResources().getString(R.string.quit_clear), (dialog, type) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == type) {
                // The cast holds because initPages fills the list only with SystemMessageFragment
                // instances.
                if (fragments != null && fragments.size() > 0) {
                    SystemMessageFragment systemMessageFragment = (SystemMessageFragment) fragments.get(currentIndex);
                    systemMessageFragment.clearMessageList();
                }
            }
        }));
        // The tab bar and pager go below the title bar, and initPages then sets up pages on the
        // views just found.
        getLoadView().getRootLayout().addView(createTopView());
        initPages();
    }

}
