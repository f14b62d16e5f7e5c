/*
 * Shows a reward screen with a header card for the current user above eight tabbed pages, each
 * page a RewordListFragment told which list to show through a "type" argument. onCreate inflates
 * the layout, builds the fragments and the pager, and gives every tab a custom text view styled as
 * selected or unselected. Those text views are kept in tab order and exposed through
 * getTabTextViews, and the tab selection listener receives this activity and is attached last.
 * bindInfo is called separately with a RewordInfo to fill in the header and make it visible.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.PrefKeys;
import app.task.list.RewordListFragment;
import app.common.UserSession;
import app.adapter.TabPagerAdapter;
import app.base.BaseListActivity;

import app.utils.SharedPreferencesUtils;

import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.viewmodel.RewordInfo;

import java.util.ArrayList;
import java.util.List;

public class RewordListActivity extends BaseListActivity {
    private ImageView headImage;
    private ImageView vipIcon;
    private TextView nameText;
    private TextView reputationText;
    private TextView extraText;
    private LinearLayout topLayout;
    private TabLayout tabLayout;
    ViewPager viewPager;
    private List<TextView> tabTextViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLoadView().getTitleView().setText(R.string.reword_manager);
        getLoadView().getLeftButton().setVisibility(View.GONE);

        View view = View.inflate(getContext(),R.layout.activity_reword_list,null);

        tabLayout = findView(view,R.id.tl_reword_tab);
        viewPager = findView(view,R.id.vp_reword);
        headImage = findView(view,R.id.iv_reword_head);
        vipIcon = findView(view,R.id.iv_reword_platform_vip);
        nameText = findView(view,R.id.tv_reword_name);
        reputationText = findView(view,R.id.tv_reword_reputation_score);
        extraText = findView(view,R.id.tv_reword_extra);
        topLayout = findView(view,R.id.ll_reward_top);

        getContentContainer().addView(view);

        List<Fragment> fragmentList = new ArrayList<>();
        String[] tabtitles = getResources().getStringArray(R.array.reward_top_list);
        Fragment fragment;
        Bundle bundle;
        // Tab index maps to the type argument as 0 to "0", 1 to "2", 2 to "1", and 3 to 7 to their
        // own index, so only the second and third tabs trade values; for example i = 4 sends "4".
        for (int i = 0; i < 8; i++) {
            fragment = new RewordListFragment();
            bundle = new Bundle();
            if (i==1){
                bundle.putString("type","2");
            }else if (i==2){
                bundle.putString("type","1");
            }else {
                bundle.putString("type",i+"");
            }
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), getContext(), fragmentList, tabtitles);
        viewPager.setAdapter(adapter);
        // The limit equals the fragment count, eight, so every page is kept once it is created
        // instead of being rebuilt when the user swipes away and back.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        tabLayout.setupWithViewPager(viewPager);

        viewPager.setCurrentItem(0);
        tabLayout.getTabAt(0).select();
        tabTextViews = new ArrayList<>();
        // Reads tabtitles[i] for indices 0 to 7, so the reward_top_list array must hold at least
        // eight entries or this loop throws.
        for (int i = 0; i < 8; i++) {
            final TabLayout.Tab tab = tabLayout.getTabAt(i);
            //设置tab布局
            tab.setCustomView(R.layout.tab_goods_order);
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_order_text);
            textView.setText(tabtitles[i]);
            tabTextViews.add(textView);
            // Tab 0 gets the selected look (main colour and the coloured underline) and every
            // other tab the unselected look. This matches the selection made just above, because
            // no listener is attached yet to apply that styling.
            if (i==0){
                ((TextView) tab.getCustomView().findViewById(R.id.tab_order_text)).setTextColor(ContextCompat.getColor(getContext(),R.color.main_base_color));
                ((TextView) tab.getCustomView().findViewById(R.id.tab_order_text)).setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,getResources().getDrawable(R.drawable.main_shape_wallet_top_line_bg));
            }else {
                ((TextView) tab.getCustomView().findViewById(R.id.tab_order_text)).setTextColor(ContextCompat.getColor(getContext(),R.color.text_black));
                ((TextView) tab.getCustomView().findViewById(R.id.tab_order_text)).setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,getResources().getDrawable(R.drawable.main_shape_index_top_line_white));
            }
        }

        // Registered only after the initial selection and styling, so the setup steps never reach
        // the listener.
        tabLayout.addOnTabSelectedListener(new RewordTabListener(this));
    }

    /**
     * Holds the tab labels in the same order as the tabs; it is null until onCreate has run.
     */
    public List<TextView> getTabTextViews() {
        return tabTextViews;
    }

    /**
     * The avatar is taken from the head-image key saved in preferences, not from the model, and
     * falls back to the round default drawable when that value is empty. The member badge shows
     * only when isMember is exactly "1"; null or any other value hides it.
     */
    public void bindInfo(RewordInfo model) {
        topLayout.setVisibility(View.VISIBLE);
        String headimgUrl = SharedPreferencesUtils.getValue(getContext(), PrefKeys.headImgKey, "");
        ImageLoader.loadCircle(getContext(),R.drawable.default_head_circle,headimgUrl,headImage);
        nameText.setText(model.getNickName());
        UserSession.getPreference(getContext(), PrefKeys.nickNameKey);
        reputationText.setText(String.format(getContext().getString(R.string.user_center_reputation_score), model.getCreditScore()));
        extraText.setText(model.getCreditScore());
        extraText.setText(String.format(getContext().getString(R.string.user_extra),model.getRewardAmount()));
        if ("1".equals(model.getIsMember())) {
            vipIcon.setVisibility(View.VISIBLE);
        } else {
            vipIcon.setVisibility(View.GONE);
        }
    }
}
