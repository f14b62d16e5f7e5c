/*
 * Loads one union's details and unread-message count, then builds its custom title row, pinned
 * list and three-page fragment pager from the loaded data. onRetry sends the request, and on code
 * 100 it stores the UnionInfo and calls bindUnionInfo. bindUnionInfo goes through
 * initTitleAndTabs, which builds each view group once behind its own null check, so later reloads
 * only rebind the name, the image and the pinned rows. The title fields stay null until that first
 * success, so onResume checks msgCountText and the event handler checks unionInfo before touching
 * views. Name and head-image changes arrive as EventBus events, and a finished question publish
 * comes back through onActivityResult to refresh the question page.
 */
package com.zenroto.shejiaoxuanshang.activity.union;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.base.BaseLoadActivity;
import app.utils.dialog.DialogUtils;
import app.config.PrefKeys;
import app.net2.UnionRequests;
import app.dynamic.list.UnionDynamicFragment;
import app.common.UserSession;
import app.popup2.UnionInfoPopup;
import app.adapter.SimplePagerAdapter;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.utils.DensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ImageLoader;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.SearchActivity;
import com.zenroto.shejiaoxuanshang.activity.dynamic.DynamicInfoActivity;
import com.zenroto.shejiaoxuanshang.activity.dynamic.DynamicPublishActivity;
import com.zenroto.shejiaoxuanshang.activity.question.QuestionAddActivity;
import com.zenroto.shejiaoxuanshang.activity.task.TaskPublishActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserAuthActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserMessageActivity;
import com.zenroto.shejiaoxuanshang.fragment.union.UnionTaskListFragment;
import com.zenroto.shejiaoxuanshang.fragment.union.UnionQuestionListFragment;
import com.zenroto.shejiaoxuanshang.model.UnionInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.Event;
import com.zenroto.shejiaoxuanshang.model.viewmodel.UnionTopInfo;
import com.zenroto.shejiaoxuanshang.view.NoScrollViewPager;
import com.zenroto.shejiaoxuanshang.view.TypeSelectWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one union: a custom title row with head image, name, unread badge and search, a pinned
 * "top" list, and a pager of dynamic, task and question fragments. Most of these views are built only after
 * the first successful load, not in onCreate.
 */
public class UnionInfoActivity extends BaseLoadActivity {

    /**
     * Created once in initTitleAndTabs. Indexes 0, 1 and 2 hold the dynamic, task and question
     * pages, matching the radio button order, the publish button branches and the casts in
     * onActivityResult.
     */
    private List<Fragment> fragments;
    private NoScrollViewPager viewPager;
    /**
     * Read from the "unionID" extra and passed to every request, fragment and screen opened from
     * here.
     */
    private String unionId;
    /**
     * Null until the first successful load, then replaced by the response object on each
     * successful reload.
     */
    private UnionInfo unionInfo;
    /**
     * Non-null marks that the custom title row has already replaced the default title bar content.
     */
    private View titleView;
    private UnionInfoPopup infoPopup;
    private ImageView backIcon;
    private ImageView headIcon;
    private TextView nameText;
    private FrameLayout msgLayout;
    /**
     * Null until initTitleAndTabs runs, so onResume and the count callback do nothing before the
     * first load.
     */
    private TextView msgCountText;
    private ImageView searchIcon;

    /**
     * Holds the pinned block and the tab group, and is added to the title bar root after the title
     * row.
     */
    private View topView;
    private RadioGroup tabGroup;
    private ImageView publishIcon;
    private FrameLayout topLayout;
    private LinearLayout topListLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unionId = getIntent().getStringExtra("unionID");

        // This default title shows only until the first successful load, when initTitleAndTabs
        // clears the title bar root.
        getTitleBar().getTitleView().setText(R.string.union_info);
        View getView = View.inflate(getContext(), R.layout.activity_base_noscrollviewpager, null);
        viewPager = (NoScrollViewPager) findView(getView, R.id.viewpager);
        getContentLayout().addView(getView);

        // The guard stops a second registration of the same instance, and onDestroy undoes it.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        // Only the loading state is set here; the request itself lives in onRetry.
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEventMainThread(Event.UnionInfoModifyEvent unionInfoModifyEvent) {
        if (unionInfoModifyEvent == null || unionInfo == null) {
            return;
        }
        switch (unionInfoModifyEvent.getMark()) {
            case 1:
                unionInfo.setUnionName(unionInfoModifyEvent.getContent());
                nameText.setText(unionInfo.getUnionName());
                break;
            case 2:
                unionInfo.setUnionHeadImg(unionInfoModifyEvent.getContent());
                ImageLoader.loadCircle(getContext(), R.drawable.default_head_circle, unionInfo.getUnionHeadImg(), headIcon);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null badge means the title row is not built yet, and the first count is then fetched
        // right after the initial load instead.
        if (msgCountText != null) {
            refreshMsgCount();
        }
    }

    @Override
    protected void onRetry() {
        // Code 100 is success. Any other code or a transport failure shows the failed state and
        // leaves the previous unionInfo in place.
        addRequest("unionInfo", UnionRequests.getUnionTopList(UserSession.getUserId(getContext()), unionId, (call, stringResponse) -> {
            if (100 == stringResponse.code) {
                unionInfo = (UnionInfo) stringResponse.object;
                bindUnionInfo();
                // Runs after bindUnionInfo so that msgCountText exists when the count arrives.
                refreshMsgCount();
                getLoadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
            } else {
                getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED);
            }
        }, (call, exception) -> getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
    }

    /**
     * Public entry that runs the same load as a retry; rebinding reuses the views already built.
     */
    public void reload() {
        onRetry();
    }

    private void bindUnionInfo() {
        // Must come first because it creates headIcon, nameText and topLayout, which are used
        // below.
        initTitleAndTabs();

        ImageLoader.loadCircle(getContext(), R.drawable.default_head_circle, unionInfo.getUnionHeadImg(), headIcon);
        nameText.setText(unionInfo.getUnionName());
        List<UnionTopInfo> topList = unionInfo.getTopList();
        // A null or empty list hides the whole pinned block.
        if (topList != null && topList.size() > 0) {
            topLayout.setVisibility(View.VISIBLE);
            // Cleared first so that a reload does not append duplicate rows.
            topListLayout.removeAllViews();
            for (UnionTopInfo info : topList) {
                View getView = View.inflate(getContext(), R.layout.union_item_info_top_list, null);
                TextView type = (TextView) findView(getView, R.id.tv_union_top_type);
                TextView content = (TextView) findView(getView, R.id.tv_union_top_content);
                topListLayout.addView(getView);

                // Key types "1", "2" and "3" label a row as dynamic, task or Q&A. Any other type
                // leaves the label as inflated, while the content still shows keyValue.
                if ("1".equals(info.getKeyType())) {
                    type.setText("[" + getString(R.string.union_info_dynamic_top) + "]");
                } else if ("2".equals(info.getKeyType())) {
                    type.setText("[" + getString(R.string.union_info_task_top) + "]");
                } else if ("3".equals(info.getKeyType())) {
                    type.setText("[" + getString(R.string.union_info_qa_top) + "]");
                }
                content.setText(info.getKeyValue());
                // Each row's listener captures its own info, and the same key type picks the
                // screen to open.
                getView.setOnClickListener(v -> {
                    if ("1".equals(info.getKeyType())) {
                        openDynamicInfo(info.getKeyID());
                    } else if ("2".equals(info.getKeyType())) {
                        openTaskInfo(info.getKeyID());
                    } else if ("3".equals(info.getKeyType())) {
                        openQaInfo(info.getKeyID());
                    }
                });
            }
        } else {
            topLayout.setVisibility(View.GONE);
        }
    }

    private void openTaskInfo(String keyId) {
    }

    private void openQaInfo(String keyId) {
    }

    /**
     * Opens the dynamic detail screen with the key passed as the "dynamicID" extra.
     */
    private void openDynamicInfo(String keyId) {
        Intent getIntent = new Intent(getContext(), DynamicInfoActivity.class);
        getIntent.putExtra("dynamicID", keyId);
        startActivity(getIntent);
    }

    /**
     * A count of "0" hides the badge, and any other string, such as "5", is shown verbatim.
     * Failures leave the badge unchanged.
     */
    private void refreshMsgCount() {
        addRequest("userUnreadMsgCount", UnionRequests.getUnreadMessageCount(UserSession.getUserId(getContext()), (call, stringResponse) -> {
            if (100 == stringResponse.code && msgCountText != null) {
                String unReadCount = (String) stringResponse.object;
                if ("0".equals(unReadCount)) {
                    msgCountText.setVisibility(View.GONE);
                } else {
                    msgCountText.setVisibility(View.VISIBLE);
                    msgCountText.setText(unReadCount);
                }
            }
        }, (call, exception) -> {

        }));
    }

    //初始化标题和Tab
    private void initTitleAndTabs() {
        // Each block has its own null guard, so the first successful load builds everything and
        // later loads pass straight through.
        if (titleView == null) {
            titleView = View.inflate(getContext(), R.layout.union_include_info_title, null);
            // The default title views are removed before the custom row is added at 48dp high,
            // converted to pixels.
            getTitleBar().getRootLayout().removeAllViews();
            getTitleBar().getRootLayout().addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 48)));
            backIcon = (ImageView) findView(titleView, R.id.iv_union_info_back);
            headIcon = (ImageView) findView(titleView, R.id.iv_union_info_head);
            nameText = (TextView) findView(titleView, R.id.tv_union_info_name);
            msgLayout = (FrameLayout) findView(titleView, R.id.fl_union_info_msg);
            msgCountText = (TextView) findView(titleView, R.id.tv_union_info_msg_count);
            searchIcon = (ImageView) findView(titleView, R.id.iv_union_info_search);
            backIcon.setOnClickListener(v -> finish());
            searchIcon.setOnClickListener(v -> openSearch());
            nameText.setOnClickListener(v -> showInfoPopup());
            msgLayout.setOnClickListener(v -> openMessage());
        }

        if (topView == null) {
            topView = View.inflate(getContext(), R.layout.union_include_info_top, null);
            // Appended after the title row in the same root layout.
            getTitleBar().getRootLayout().addView(topView);
            topLayout = (FrameLayout) findView(topView, R.id.fl_union_info_top);
            topListLayout = (LinearLayout) findView(topView, R.id.ll_union_info_top);

            tabGroup = (RadioGroup) findView(topView, R.id.rg_union_info);
            // The page is the checked button's child index in the group; for example, the second
            // button selects page 1. The buttons must therefore be the group's direct children, in
            // page order.
            tabGroup.setOnCheckedChangeListener((group, checkedId) -> viewPager.setCurrentItem(tabGroup.indexOfChild(tabGroup.findViewById(checkedId))));

        }

        // memberType comes from the first loaded unionInfo. Later reloads do not rebuild the
        // fragments, so they keep that value.
        if (fragments == null) {
            fragments = new ArrayList<>();
            fragments.add(UnionDynamicFragment.newInstance(unionId, unionInfo.getMemberType()));
            fragments.add(UnionTaskListFragment.newInstance(unionId, unionInfo.getMemberType()));
            fragments.add(UnionQuestionListFragment.newInstance(unionId));
            viewPager.setAdapter(new SimplePagerAdapter(getSupportFragmentManager(), fragments));
            viewPager.setCurrentItem(0);
            // Keeps all three pages alive instead of recreating the pages that are off screen.
            viewPager.setOffscreenPageLimit(fragments.size());
            // Checking the first tab also fires the listener, which sets page 0 again.
            tabGroup.check(R.id.rb_union_info_dynamic);
        }
        if (publishIcon == null) {
            // A floating button at the bottom centre of the content. It reads the current page at
            // click time to choose between dynamic, task and question publishing.
            publishIcon = new ImageView(getContext());
            publishIcon.setImageResource(R.drawable.union_info_publish);
            FrameLayout.LayoutParams getParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            getContentLayout().addView(publishIcon, getParams);
            publishIcon.setOnClickListener(v -> {
                if (viewPager.getCurrentItem() == 0) {
                    openDynamicPublish();
                } else if (1 == viewPager.getCurrentItem()) {
                    openTaskPublish();
                } else if (2 == viewPager.getCurrentItem()) {
                    openQuestionAdd();
                }
            });
        }


    }

    /**
     * Starts publishing for this union without waiting for a result.
     */
    private void openDynamicPublish() {
        Intent getIntent = new Intent(getContext(), DynamicPublishActivity.class);
        getIntent.putExtra("unionID", unionId);
        startActivity(getIntent);
    }

    private void openQuestionAdd() {
        Intent getIntent = new Intent(getContext(), QuestionAddActivity.class);
        getIntent.putExtra("unionID", unionId);
        // Request code 10 is matched in onActivityResult to refresh the question page on
        // RESULT_OK.
        startActivityForResult(getIntent, 10);
    }

    private void openTaskPublish() {
        // A mark of "0" blocks publishing with a toast. Otherwise the stored auth state must be
        // "2". Any other value offers a confirm dialog, and a positive answer opens
        // UserAuthActivity with the current state.
        if ("0".equals(unionInfo.getMark())) {
            ToastLoadingManager.getInstance().showToast(getContext(), getString(R.string.you_not_add_task));
            return;
        } else {
            String isAuth = UserSession.getPreference(getContext(), PrefKeys.isAuthKey);
            if (!"2".equals(isAuth)) {
                DialogUtils.showConfirmDialog(getContext(), getString(R.string.task_publish_error_auth), (dialog, action) -> {
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == action) {
                        Intent getIntent = new Intent(getContext(), UserAuthActivity.class);
                        getIntent.putExtra("authState", isAuth);
                        startActivity(getIntent);
                    }
                });
                return;
            }
        }
        // Position 0 or 1 is passed on as the "type" extra. Any other position starts the publish
        // screen with no type extra.
        new TypeSelectWindow(3, getContext(), (parent, view, position, id) -> {
            Intent getIntent = new Intent(getContext(), TaskPublishActivity.class);
            getIntent.putExtra("unionID", unionId);
            switch (position) {
                case 0:
                    getIntent.putExtra("type", 0);
                    break;
                case 1:
                    getIntent.putExtra("type", 1);
                    break;
            }
            startActivity(getIntent);
        }).showAtLocation(getContentLayout(), Gravity.BOTTOM, 0, 0);
    }


    //显示联盟信息Popup
    private void showInfoPopup() {
        // The popup is created once and reused. It is refilled with the current unionInfo before
        // each show so that name and head changes appear, and it drops down below the title row.
        if (infoPopup == null) {
            infoPopup = new UnionInfoPopup(getContext(), getSupportFragmentManager());
        }
        infoPopup.showInfo(unionInfo);

        infoPopup.showAsDropDown(titleView);
    }

    private void openSearch() {
        Intent getIntent = new Intent(getContext(), SearchActivity.class);
        // Search type "3" and the union id tell the search screen to search within this union.
        getIntent.putExtra("type", "3");
        getIntent.putExtra("unionID", unionId);
        startActivity(getIntent);
    }

    private void openMessage() {
        startActivity(new Intent(getContext(), UserMessageActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Code 10 refreshes the question page at index 2 and code 11
        // refreshes the dynamic page at index 0, so both casts rely on the list order set in
        // initTitleAndTabs.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10:
                    ((UnionQuestionListFragment) fragments.get(2)).refresh();
                    break;
                case 11:
                    ((UnionDynamicFragment) fragments.get(0)).refresh();
                    break;
            }
        }
    }
}
