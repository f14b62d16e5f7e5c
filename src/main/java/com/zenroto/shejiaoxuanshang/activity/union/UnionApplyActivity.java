package com.zenroto.shejiaoxuanshang.activity.union;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.adapter.SimplePagerAdapter;
import app.base.BaseLoadActivity;
import app.dynamic.list.DynamicListFragment;
import app.dynamic.list.UnionApprovalFragment;
import app.net2.UnionRequests;
import app.common.UserSession;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.SearchActivity;
import com.zenroto.shejiaoxuanshang.activity.dynamic.DynamicInfoActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserMessageActivity;
import com.zenroto.shejiaoxuanshang.fragment.union.UnionTaskApprovalFragment;
import com.zenroto.shejiaoxuanshang.fragment.union.UnionQuestionListFragment;
import com.zenroto.shejiaoxuanshang.model.UnionInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UnionTopInfo;
import com.zenroto.shejiaoxuanshang.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 部落话题界面
 */
public class UnionApplyActivity extends BaseLoadActivity {
    private String unionId;
    private View titleView, titleIncludeView;
    private ImageView backView, titleSearchView;
    private ImageView headImage;
    private TextView titleNameView, titleMsgCount;
    private FrameLayout titleMsgLayout, topLayout;
    private LinearLayout topListContainer;

    private RadioGroup tabGroup;
    private NoScrollViewPager viewPager;
    private List<Fragment> fragments;
    private UnionInfo unionInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "unionID" extra is read once here and passed to every request and to all three tab
        // fragments.
        unionId = getIntent().getStringExtra("unionID");

        View view = View.inflate(getContext(), R.layout.activity_base_noscrollviewpager, null);
        viewPager = findView(view, R.id.viewpager);
        getContentLayout().addView(view);

        // The page stays in LOADING until the info request in onRetry reports SUCCESS or FAILED.
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // titleMsgCount exists only after the first successful info load has built the title, so a
        // resume before that skips the request; onRetry then loads the count itself.
        if (titleMsgCount != null) {
            loadUnreadCount();
        }
    }

    @Override
    protected void onRetry() {
        // Only code 100 counts as success; any other code or a network error shows the failed
        // state.
        addRequest("unionInfo", UnionRequests.getUnionTopList(UserSession.getUserId(getContext()), unionId, (call, response) -> {
            if (100 == response.code) {
                unionInfo = (UnionInfo) response.object;
                // The title views are built before the unread request starts, so its callback
                // finds titleMsgCount set.
                fillUnionInfo();
                loadUnreadCount();
                getLoadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
            } else {
                getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED);
            }
        }, (call, error) -> {
            getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED);
        }));
    }

    /**
     * This can run again after a retry: initTitleAndTabs builds its views only once, and the top
     * list is cleared before refilling so rows are not duplicated.
     */
    private void fillUnionInfo() {
        initTitleAndTabs();
        // 顶部数据
        ImageLoader.loadCircle(getContext(), R.drawable.default_head_circle, unionInfo.getUnionHeadImg(), headImage);
        titleNameView.setText(unionInfo.getUnionName());

        List<UnionTopInfo> topList = unionInfo.getTopList();
        if (topList != null && topList.size() > 0) {
            topLayout.setVisibility(View.GONE);
            topListContainer.removeAllViews();
            // keyType "1", "2" and "3" map to dynamic, task and Q&A; any other type leaves the
            // label empty and makes the row do nothing on click.
            for (final UnionTopInfo info : topList) {
                View view = View.inflate(getContext(), R.layout.union_item_info_top_list, null);
                TextView typeView = findView(view, R.id.tv_union_top_type);
                TextView contentView = findView(view, R.id.tv_union_top_content);
                topListContainer.addView(view);
                if ("1".equals(info.getKeyType())) {
                    typeView.setText("[" + getString(R.string.union_info_dynamic_top) + "]");
                } else if ("2".equals(info.getKeyType())) {
                    typeView.setText("[" + getString(R.string.union_info_task_top) + "]");
                } else if ("3".equals(info.getKeyType())) {
                    typeView.setText("[" + getString(R.string.union_info_qa_top) + "]");
                }

                contentView.setText(info.getKeyValue());
                // Each row's listener captures its own info, so a click opens that row's item.
                view.setOnClickListener(v -> {
                    if ("1".equals(info.getKeyType())) {
                        openDynamic(info.getKeyID());
                    } else if ("2".equals(info.getKeyType())) {
                        openTask(info.getKeyID());
                    } else if ("3".equals(info.getKeyType())) {
                        openQa(info.getKeyID());
                    }
                });
            }
        } else {
            topLayout.setVisibility(View.GONE);
        }
    }

    private void openDynamic(String dynamicID) {
        Intent intent = new Intent(getContext(), DynamicInfoActivity.class);
        intent.putExtra("dynamicID", dynamicID);
        startActivity(intent);
    }

    private void openQa(String qaId) {
        // TODO: 打开部落问答
    }

    private void openTask(String taskId) {
        // TODO: 打开部落任务
    }

    /**
     * Each block has a null guard, so repeated calls neither add the title views twice nor create
     * a second set of fragments.
     */
    private void initTitleAndTabs() {
        if (titleView == null) {
            titleView = View.inflate(getContext(), R.layout.union_include_info_title, null);
            // The default title contents are removed first; the custom title goes in first and the
            // top/tab block below it.
            getTitleBar().getRootLayout().removeAllViews();
            getTitleBar().getRootLayout().addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 48.0F)));

            backView = findView(titleView, R.id.iv_union_info_back);
            headImage = findView(titleView, R.id.iv_union_info_head);
            titleNameView = findView(titleView, R.id.tv_union_info_name);
            titleMsgLayout = findView(titleView, R.id.fl_union_info_msg);
            titleMsgCount = findView(titleView, R.id.tv_union_info_msg_count);
            titleSearchView = findView(titleView, R.id.iv_union_info_search);
            // 去掉消息功能
            titleMsgLayout.setVisibility(View.GONE);

            // 顶部搜索框暂时不用
            titleSearchView.setVisibility(View.GONE);

            titleNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            backView.setOnClickListener(v -> finish());

            titleSearchView.setOnClickListener(v -> openSearch());
            titleMsgLayout.setOnClickListener(v -> openUserMessage());
        }
        if (titleIncludeView == null) {
            titleIncludeView = View.inflate(getContext(), R.layout.union_include_info_top, null);
            getTitleBar().getRootLayout().addView(titleIncludeView);
            topLayout = findView(titleIncludeView, R.id.fl_union_info_top);
            topListContainer = findView(titleIncludeView, R.id.ll_union_info_top);
            tabGroup = findView(titleIncludeView, R.id.rg_union_info);
            // The page index is the checked button's position among tabGroup's children, so the
            // radio button order in the layout must match the fragment order: dynamic, task,
            // question.
            tabGroup.setOnCheckedChangeListener((group, checkedId) -> viewPager.setCurrentItem(tabGroup.indexOfChild(tabGroup.findViewById(checkedId))));
        }

        if (fragments == null) {
            fragments = new ArrayList<>();
            fragments.add(UnionApprovalFragment.newInstance(unionId));
            fragments.add(UnionTaskApprovalFragment.newInstance(unionId));
            fragments.add(UnionQuestionListFragment.newInstance(unionId));
            viewPager.setAdapter(new SimplePagerAdapter(getSupportFragmentManager(), fragments));
            viewPager.setCurrentItem(0);
            // The limit equals the page count (3), so every page stays alive and keeps its state
            // when tabs are switched.
            viewPager.setOffscreenPageLimit(fragments.size());
            // Checking the dynamic tab fires the listener above, which selects page 0 again.
            tabGroup.check(R.id.rb_union_info_dynamic);
        }
    }

    /**
     * Network errors are ignored and the badge keeps its previous state; a count of "0" hides the
     * badge, and any other string is shown as it is.
     */
    private void loadUnreadCount() {
        addRequest("userUnreadMsgCount", UnionRequests.getUnreadMessageCount(UserSession.getUserId(getContext()), (call, response) -> {
            if (100 == response.code && null != titleMsgCount) {
                String msgCount = (String) response.object;
                if ("0".equals(msgCount)) {
                    titleMsgCount.setVisibility(View.GONE);
                } else {
                    titleMsgCount.setVisibility(View.VISIBLE);
                    titleMsgCount.setText(msgCount);
                }
            }
        }, (call, error) -> {

        }));
    }

    private void openUserMessage() {
        startActivity(new Intent(getContext(), UserMessageActivity.class));
    }

    private void openSearch() {
        Intent intent = new Intent(getContext(), SearchActivity.class);
        intent.putExtra("type", "3");
        intent.putExtra("unionID", unionId);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request codes: 11 clears the keywords on page 0 and 10 refreshes the question list
            // at index 2; both indices follow the order set in initTitleAndTabs.
            switch (requestCode) {
                case 11 :
                    ((DynamicListFragment) fragments.get(0)).setKeyWords("");
                    break;
                case 10 :
                    ((UnionQuestionListFragment) fragments.get(2)).refresh();
                    break;
            }
        }
    }
}
