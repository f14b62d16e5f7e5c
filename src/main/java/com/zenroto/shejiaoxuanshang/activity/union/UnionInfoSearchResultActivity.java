/*
 * Shows search results inside one union as a dynamic page and a member page, with an editable
 * search box replacing the top of the load view. onCreate reads the union id and the first
 * keyword, then builds the box with createSearchView before initSearchBox, because only
 * createSearchView assigns the box fields. It then creates both fragments with that keyword. A new
 * keyboard search passes the trimmed text to both existing fragments instead of recreating them.
 * refreshDynamicCount and refreshMemberCount are public so callers can label the tabs with totals.
 */
package com.zenroto.shejiaoxuanshang.activity.union;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.base.BaseListActivity;
import app.dynamic.list.DynamicListFragment;
import app.common.UserSession;
import app.cache.SearchHistoryDao;
import app.adapter.SimplePagerAdapter;

import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.fragment.union.UnionMemberListFragment;
import com.zenroto.shejiaoxuanshang.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class UnionInfoSearchResultActivity extends BaseListActivity {

    private DynamicListFragment dynamicFragment;
    private UnionMemberListFragment memberFragment;
    private RadioGroup tabGroup;
    private RadioButton dynamicTab;
    private RadioButton memberTab;

    private NoScrollViewPager viewPager;

    /**
     * Never null after onCreate, because a missing or empty extra becomes "".
     */
    private String keyWord = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String unionId = getIntent().getStringExtra("unionID");
        keyWord = getIntent().getStringExtra("keyWord");
        keyWord = TextUtils.isEmpty(keyWord) ? "" : keyWord;

        // The root's existing children are removed so that only the search header shows.
        getLoadView().getRootLayout().removeAllViews();
        getLoadView().getRootLayout().addView(createSearchView());
        // Must follow createSearchView, which assigns keyWordEdit and cancelText.
        initSearchBox();

        View view = View.inflate(getContext(), R.layout.union_activity_info_search_result, null);
        tabGroup = (RadioGroup) findView(view, R.id.rg_union_info_search);
        dynamicTab = (RadioButton) findView(view, R.id.rb_union_info_search_dynamic);
        memberTab = (RadioButton) findView(view, R.id.rb_union_info_search_member);
        viewPager = (NoScrollViewPager) findView(view, R.id.viewpager);
        getContentContainer().addView(view);

        // The page is the checked button's child index: the first button shows dynamics (page 0)
        // and the second shows members (page 1).
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> viewPager.setCurrentItem(tabGroup.indexOfChild(tabGroup.findViewById(checkedId))));
        List<Fragment> fragments = new ArrayList<>();
        // Both fragments get the first keyword, and the list order matches the tab order.
        dynamicFragment = DynamicListFragment.newInstance("3", unionId, keyWord, "");
        fragments.add(dynamicFragment);
        memberFragment = UnionMemberListFragment.newInstance(unionId, keyWord);
        fragments.add(memberFragment);
        viewPager.setAdapter(new SimplePagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        // Keeps both pages alive.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabGroup.check(R.id.rb_union_info_search_dynamic);
    }

    private EditText keyWordEdit;
    private TextView cancelText;

    //初始化搜索框
    private void initSearchBox() {
        keyWordEdit.setText(keyWord);
        // Places the cursor at the end of the prefilled keyword.
        keyWordEdit.setSelection(keyWord.length());

        // Only the search action is handled; returning false lets other actions take their default
        // handling. If the trimmed text is empty, the field is set to "" and a toast is shown,
        // while the fragments keep their previous keyword.
        keyWordEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyWord = keyWordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(keyWord)) {
                    ToastLoadingManager.getInstance().showToastById(getContext(), R.string.please_input_searchcontenr);
                    return true;
                }
                // History is written on a background thread with tag "3" and is not awaited before
                // the lists update.
                new Thread(() -> SearchHistoryDao.getInstance(getContext()).saveSearchHistory(UserSession.getUserId(getContext()), keyWord, "3")).start();
                // Both fragments are assigned in onCreate before any search can run.
                if (dynamicFragment != null) {
                    dynamicFragment.setKeyWords(keyWord);
                }
                if (memberFragment != null) {
                    memberFragment.search(keyWord);
                }
                return true;
            }
            return false;
        });

        // Cancel closes the screen.
        cancelText.setOnClickListener(v -> finish());
    }


    //创建搜索状态布局
    private View createSearchView() {
        View view = View.inflate(getContext(), R.layout.top_union_search_result, null);
        keyWordEdit = (EditText) findView(view, R.id.tv_union_search_result_key_word);
        cancelText = (TextView) findView(view, R.id.tv_union_search_result_cancel);
        return view;
    }

    /**
     * A count of "0" shows the plain label; any other count is appended, so "12" gives the label
     * followed by "(12)".
     */
    public void refreshDynamicCount(String count) {
        if ("0".equals(count)) {
            dynamicTab.setText(R.string.union_info_dynamic);
        } else {
            dynamicTab.setText(getString(R.string.union_info_dynamic) + "(" + count + ")");
        }
    }

    /**
     * Works the same way as refreshDynamicCount, but for the member tab.
     */
    public void refreshMemberCount(String count) {
        Log.i("dev", "refreshMemberCount==" + count);
        if ("0".equals(count)) {
            memberTab.setText(R.string.union_info_member);
        } else {
            memberTab.setText(getString(R.string.union_info_member) + "(" + count + ")");
        }
    }
}
