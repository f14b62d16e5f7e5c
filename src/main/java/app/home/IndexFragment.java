/*
 * Drives the home discovery screen: a search bar with an unread-message badge in the title bar,
 * shortcut entries, a horizontal top-task strip and a pull-to-refresh task list fetched 15 items
 * per page. Every page-1 load first requests the top-task data and only on its success requests
 * the task list; later pages go straight to the list request. Sort buttons, the class popup and
 * pull-to-refresh reset pageIndex to 1 before reloading, while IndexScrollListener advances it for
 * the next page. showTaskList receives every list reply and sets the dataSize that the scroll
 * listener checks before loading more.
 */
package app.home;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseLoadFragment;
import app.common.UserSession;
import app.config.PrefKeys;
import app.net2.TaskApi;
import app.net2.UnionApi;
import app.net2.UnionRequests;
import app.popup2.TaskClassPopup;
import app.task.adapter.TaskInfoAdapter;
import app.task.adapter.TopTaskAdapter;
import app.util.ErrorHandler;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.SearchActivity;
import com.zenroto.shejiaoxuanshang.activity.task.TaskInfoActivity;
import com.zenroto.shejiaoxuanshang.activity.task.TaskPublishActivity;
import com.zenroto.shejiaoxuanshang.activity.task.UserOrderIndexActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserIncomeDetailActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserLuckDrawActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserMessageActivity;
import com.zenroto.shejiaoxuanshang.model.TaskClassInfo;
import com.zenroto.shejiaoxuanshang.model.TaskInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.IndexFindTopTaskInfo;
import com.zenroto.shejiaoxuanshang.view.ParkingLotListView;
import com.zenroto.shejiaoxuanshang.view.TypeSelectWindow;

import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends BaseLoadFragment implements View.OnClickListener {

    /**
     * 搜索
     */
    private TextView searchText;
    /**
     * 消息数量
     */
    private TextView messageNumText;
    private FrameLayout messageLayout;
    /**
     * 排行榜 ll_find_top_task
     */
    private LinearLayout topTaskLayout;
    /**
     * Given a fresh horizontal LinearLayoutManager and TopTaskAdapter on every successful top-task
     * load.
     */
    private RecyclerView topTaskRecycler;
    /**
     * 与我相关 tv_find_my_order
     */
    private TextView myOrderText;
    /**
     * Badge beside the related-orders entry; loadTopTasks fills it from taskinfocount and hides it
     * when that is empty or "0".
     */
    private TextView myOrderNumText;
    /**
     * 钱包记录 tv_find_income_detail
     */
    private TextView incomeDetailText;
    /**
     * 幸运之星 tv_find_luck_draw
     */
    private TextView luckDrawText;
    /**
     * 发布比赛 tv_find_send_task
     */
    private TextView sendTaskText;
    /**
     * 全部分类 tv_find_class_all
     */
    private TextView classAllText;
    /**
     * 奖金最高 tv_find_money_more
     */
    private TextView moneyMoreText;
    /**
     * 最近上架 tv_find_new
     */
    private TextView newText;
    /**
     * 最高门槛 tv_pass_height
     */
    private TextView passHeightText;
    /**赛事列表*/
    ParkingLotListView taskListView;

    /**
     * Built on the first successful class-list reply and reused after that, so its entries and its
     * click handler keep that first list even when later fetches return another.
     */
    private TaskClassPopup classPopup;

    /**
     * Class filter sent with each list request; starts as "0" and is replaced by the ID picked in
     * classPopup.
     */
    private String selectTaskClassID = "0";
    /**
     * Backing list handed to TaskInfoAdapter; cleared and refilled on page 1, appended to on later
     * pages, and indexed by the item click handler.
     */
    private List<TaskInfo> taskList;
    /**
     * Sort code sent with list requests: starts at "0", and the three sort buttons set "2", "1" or
     * "3".
     */
    private String sort = "0";

    /**
     * Filled by loadTopTasks on code 100 or 101; the publish button reads its member flag, so it
     * depends on a top-task load having succeeded.
     */
    private IndexFindTopTaskInfo topTaskInfo;
    boolean loadingMore = false;//是否正在上拉加载更多
    boolean hasMore = true;//是否有更多
    TaskInfoAdapter adapter;

    private AppBarLayout appBarLayout;
    private LinearLayout topLayout;
    private LinearLayout competitionLayout;
    private boolean isRefresh = true;
    /**
     * 1-based page sent with list requests; reloads set it to 1 and IndexScrollListener increments
     * it.
     */
    int pageIndex = 1;
    /**
     * Written by IndexScrollListener as the count of task rows up to the bottom of the screen,
     * headers and footers excluded.
     */
    int lastVisibleItem = 0;
    /**
     * Size of the last page passed to showTaskList, 0 for a failure; only a full page of 15 keeps
     * the footer and lets the scroll listener load more.
     */
    int dataSize = 0;


    @Override
    protected void initView() {
        // Empties the title bar so the search bar inflated next is its only content.
        getTitleBar().getRootLayout().removeAllViews();
        initSearchBar();
        initFindView();
        // Must run after both init methods, because it dereferences the views they look up.
        bindListeners();
        //数据请求
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    private void reloadFromFirstPage() {
        // Resetting to page 1 sends loadData through the top-task request and makes showTaskList
        // replace the list instead of appending.
        pageIndex = 1;
        loadData();
    }

    private void requestTaskList() {
        // A reply for a page that a refresh has since replaced is dropped; the refresh's own reply follows.
        final int requestedPage = pageIndex;
        // Apart from page, page size, class ID and sort, the arguments are fixed literals; both
        // callbacks end in showTaskList, a failure passing null.
        UnionApi.getUnionTaskList(pageIndex, pageSize(), "0", selectTaskClassID, sort, "", (tag, r) -> {
            if (requestedPage == pageIndex) {
                showTaskList((List<TaskInfo>) r.object);
            }
        }, (tag, e) -> {
            if (requestedPage == pageIndex) {
                showTaskList(null);
            }
        });
    }

    private void bindListeners() {
        searchText.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        myOrderText.setOnClickListener(this);
        incomeDetailText.setOnClickListener(this);
        luckDrawText.setOnClickListener(this);
        sendTaskText.setOnClickListener(this);
        classAllText.setOnClickListener(this);
        moneyMoreText.setOnClickListener(this);
        newText.setOnClickListener(this);
        passHeightText.setOnClickListener(this);

        //列表条目点击事件
        taskListView.setOnItemClickListener((parent, view, position, id) -> {
            // ListView positions count header rows, so they are subtracted to index taskList: with
            // one header, position 3 opens taskList.get(2).
            int size = position - taskListView.getHeaderViewsCount();
            Intent intent = new Intent(getAppContext(), TaskInfoActivity.class);
            intent.putExtra("taskID", taskList.get(size).getTaskID());
            intent.putExtra("isStage", taskList.get(size).getIsStage());
            startActivity(intent);
        });
        //下拉刷新
        taskListView.setOnRefreshListener(() -> {
            // Same effect as reloadFromFirstPage: top tasks and page 1 are fetched again.
            pageIndex = 1;
            loadData();
        });
        // The listener keeps this fragment to read paging state and to advance pageIndex.
        taskListView.setOnScrollListener(new IndexScrollListener(this));
    }

    /**
     * 初始化主页上方搜索栏
     */
    private void initSearchBar() {
        // Inflated without a parent and then attached to the title bar root, which initView has
        // emptied.
        View searchView = View.inflate(getAppContext(), R.layout.index_top_search, null);
        getTitleBar().getRootLayout().addView(searchView);
        //搜索
        searchText = findView(searchView, R.id.tv_index_search);
        //消息数量
        messageNumText = findView(searchView, R.id.tv_index_message_num);
        //消息通知,获取未读消息总数
        messageLayout = findView(searchView, R.id.fl_index_message);
    }

    /**
     * 初始化发现页
     */
    private void initFindView() {
        View findView = View.inflate(getAppContext(), R.layout.index_find, null);
        // All find-page views, including the task list and the app bar parts used by
        // collapseAppBar, come from this one layout.
        getContentLayout().addView(findView);
        //排行榜
        topTaskLayout = findView(findView, R.id.ll_find_top_task);
        topTaskRecycler = findView(findView, R.id.rv_find_top_task);
        //与我相关
        myOrderText = findView(findView, R.id.tv_find_my_order);
        //获取与我相关未读消息数量
        myOrderNumText = findView(findView, R.id.tv_find_my_order_num);
        //钱包记录
        incomeDetailText = findView(findView, R.id.tv_find_income_detail);
        //幸运之星
        luckDrawText = findView(findView, R.id.tv_find_luck_draw);
        //发布比赛
        sendTaskText = findView(findView, R.id.tv_find_send_task);
        //全部分类
        classAllText = findView(findView, R.id.tv_find_class_all);
        //奖金最高
        moneyMoreText = (TextView) findView(findView, R.id.tv_find_money_more);
        //最近上架
        newText = (TextView) findView(findView, R.id.tv_find_new);
        //最高门槛
        passHeightText = (TextView) findView(findView, R.id.tv_pass_height);
        //赛事列表
        taskListView = (ParkingLotListView) findView(findView, R.id.lv_find_task);
        // These three views serve collapseAppBar and the class popup anchor.
        appBarLayout = findView(findView, R.id.app_bar_layout_index);
        topLayout = findView(findView, R.id.ll_find_top);
        competitionLayout = findView(findView, R.id.ll_competition);
    }

    private void showPublishPopup() {
        // Opens the type chooser at the bottom of the content; positions 0 and 1 add type 0 or 1,
        // any other position starts TaskPublishActivity with no type extra, and unionID is always
        // "0".
        new TypeSelectWindow(3, getAppContext(), (parent, view, position, id) -> {
            Intent intent = new Intent(getAppContext(), TaskPublishActivity.class);
            intent.putExtra("unionID", "0");

            switch (position) {
                case 0:
                    intent.putExtra("type", 0);
                    break;
                case 1:
                    intent.putExtra("type", 1);
                    break;
            }
            startActivity(intent);
        }).showAtLocation(getContentLayout(), Gravity.BOTTOM, 0, 0);
    }

    private void refreshMessageCount() {
        // Only code 100 updates the badge; other codes and request failures leave it as it was.
        UnionRequests.getUnreadMessageCount(UserSession.getUserId(getAppContext()), (tag, result) -> {
            if (100 == result.code) {
                // Skips the update if the search bar views are not set yet.
                if (messageNumText == null) {
                    return;
                }

                String count = (String) result.object;
                // A count of "0" hides the badge; any other string is shown as returned, e.g.
                // "12".
                if ("0".equals(count)) {
                    messageNumText.setVisibility(View.GONE);
                } else {
                    messageNumText.setVisibility(View.VISIBLE);
                    messageNumText.setText(count);
                }
            }
        }, (tag, error) -> {
        });
    }

    // 收起AppBarLayout
    public void collapseAppBar() {
        // Only an AppBarLayout.Behavior has its offset changed; with any other behavior the bar
        // stays put.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            // A negative offset equal to topLayout's height moves the bar up by that much, e.g. a
            // height of 540 px gives an offset of -540, pushing the top block off screen.
            int scrollRange = -(topLayout.getHeight() );
            appBarLayoutBehavior.setTopAndBottomOffset(scrollRange);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_index_search:
                Intent intent = new Intent(getAppContext(), SearchActivity.class);
                // The search screen is told type "2".
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case R.id.fl_index_message:
                startActivity(new Intent(getAppContext(), UserMessageActivity.class));
                break;
            case R.id.tv_find_my_order:
                startActivity(new Intent(getAppContext(), UserOrderIndexActivity.class));
                break;
            case R.id.tv_find_send_task:
                // Publishing passes two checks in order: the stored auth flag must be "2", then
                // topTaskInfo's isusermember flag must not be "0"; each failure shows its own
                // toast and returns before the popup.
                if (!"2".equals(UserSession.getPreference(getAppContext(), PrefKeys.isAuthKey))) {
                    ToastLoadingManager.getInstance().showToast(getAppContext(), getString(R.string.task_publish_error_auth));
                    return;
                }

                if ("0".equals(topTaskInfo.getIsusermember())) {
                    ToastLoadingManager.getInstance().showToast(getAppContext(), getString(R.string.task_please_pass_member));
                    return;
                }

                showPublishPopup();
                break;
            case R.id.tv_find_money_more:
                // Each sort button stores its code, colours itself with the main colour in bold,
                // resets the other two to black regular text, and reloads from page 1 so the new
                // order replaces the list.
                sort = "2";
                moneyMoreText.setTextColor(ContextCompat.getColor(getAppContext(), R.color.main_base_color));
                newText.setTextColor(ContextCompat.getColor(getAppContext(), R.color.text_black));
                passHeightText.setTextColor(ContextCompat.getColor(getAppContext(), R.color.text_black));

                moneyMoreText.setTypeface(Typeface.DEFAULT_BOLD);
                newText.setTypeface(Typeface.DEFAULT);
                passHeightText.setTypeface(Typeface.DEFAULT);
                reloadFromFirstPage();
                break;
            case R.id.tv_find_new:
                sort = "1";

                moneyMoreText.setTextColor(ContextCompat.getColor(getAppContext(), R.color.text_black));
                newText.setTextColor(ContextCompat.getColor(getAppContext(), R.color.main_base_color));
                passHeightText.setTextColor(ContextCompat.getColor(getAppContext(), R.color.text_black));

                moneyMoreText.setTypeface(Typeface.DEFAULT);
                newText.setTypeface(Typeface.DEFAULT_BOLD);
                passHeightText.setTypeface(Typeface.DEFAULT);
                reloadFromFirstPage();
                break;
            case R.id.tv_pass_height:
                sort = "3";

                moneyMoreText.setTextColor(ContextCompat.getColor(getAppContext(), R.color.text_black));
                newText.setTextColor(ContextCompat.getColor(getAppContext(), R.color.text_black));
                passHeightText.setTextColor(ContextCompat.getColor(getAppContext(), R.color.main_base_color));

                moneyMoreText.setTypeface(Typeface.DEFAULT);
                newText.setTypeface(Typeface.DEFAULT);
                passHeightText.setTypeface(Typeface.DEFAULT_BOLD);
                reloadFromFirstPage();
                break;
            case R.id.tv_find_class_all:
                // The app bar is collapsed before the popup is anchored below competitionLayout.
                collapseAppBar();
                ToastLoadingManager.getInstance().showLoading(getAppContext(), getString(R.string.waiting));
                // Registered under the tag "getDutyType"; a reply code other than 100 shows its
                // message as a toast.
                addRequest("getDutyType", TaskApi.getTaskClassList((tag, result) -> {
                    ToastLoadingManager.getInstance().dismissLoading();
                    if (100 == result.code) {
                        final List<TaskClassInfo> taskClassList = (List<TaskClassInfo>) result.object;
                        if (classPopup == null) {
                            classPopup = new TaskClassPopup(getAppContext(), taskClassList, (parent, view, position, id) -> {
                                classPopup.dismiss();
                                // The pick is read from the list captured when the popup was
                                // built, then the list reloads from page 1 with that class.
                                selectTaskClassID = taskClassList.get(position).getTaskClassID();
                                classAllText.setText(taskClassList.get(position).getTaskClassName());
                                reloadFromFirstPage();
                            });
                        }
                        classPopup.showAsDropDown(competitionLayout);
                    } else {
                        ToastLoadingManager.getInstance().showToast(getAppContext(), result.msg);
                    }
                }, (tag, error) -> {
                    ErrorHandler.handleRequestFailure(getAppContext(), tag);
                }));
                break;
            case R.id.tv_find_income_detail:
                Intent inIntent = new Intent(getAppContext(), UserIncomeDetailActivity.class);
                // The income screen is given mark "0".
                inIntent.putExtra("mark", "0");
                startActivity(inIntent);
                break;
            case R.id.tv_find_luck_draw:
                startActivity(new Intent(getAppContext(), UserLuckDrawActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes the badge each time the fragment is shown again; onResume refreshes it as
        // well.
        if (!hidden) {
            refreshMessageCount();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshMessageCount();
    }

    @Override
    protected void loadData() {
        // Page 1 chains the top-task request before the list request; a top-task failure shows the
        // FAILED status and skips the list, while later pages request the list alone.
        if (1 == pageIndex) {
            loadTopTasks(result -> {
                if ((boolean) result) {
                    requestTaskList();
                } else {
                    getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED);
                }
            });
        } else {
            requestTaskList();
        }
    }

    private List<TaskInfo> fetchedTasks;

    private void showTaskList(List<TaskInfo> taskLinIO) {
        // Handles three outcomes: null for a failed request, an empty page, or a page of tasks.
        this.fetchedTasks = taskLinIO;
        dataSize = fetchedTasks == null ? 0 : fetchedTasks.size();
        // Clears the in-progress flag before any branch, so the scroll listener may load again.
        loadingMore = false;
        if (taskListView != null) {
            taskListView.onRefreshComplete();
        }
        // A footer stays only while the last page was full; e.g. a page of 9 removes it, a page of
        // 15 keeps it.
        if (taskListView != null && taskListView.getFooterViewsCount() > 0) {
            if (pageSize() != dataSize) {
                taskListView.removeLoadMoreFooter();
            }
        }
        if (fetchedTasks == null) {//页面出错
            // A failure on page 1 swaps the whole screen to the FAILED status; on a later page it
            // only toasts, and dataSize 0 stops further paging until a reload.
            if (1 == pageIndex) {
                getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED);
            } else {
                ToastLoadingManager.getInstance().showToastById(getAppContext(), R.string.zenvirix_net_error);
            }
        } else if (fetchedTasks.size() == 0) {
            // An empty first page empties the old list and refreshes any existing adapter, so
            // earlier results disappear.
            if (pageIndex == 1) {
                if (taskList == null) {
                    taskList = new ArrayList<>();
                } else {
                    taskList.clear();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getLoadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
            } else {
                ToastLoadingManager.getInstance().showToastById(getAppContext(), R.string.zenvirix_load_state_no_more_data);
            }
        } else {
            getLoadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
            if (pageIndex == 1) {
                if (taskList == null) {
                    taskList = new ArrayList<>();
                } else {
                    taskList.clear();
                }
                taskList.addAll(fetchedTasks);
                // Page 1 always builds a new adapter over taskList; the footer is added before
                // setAdapter, and only when the page is full and no footer exists yet.
                adapter = new TaskInfoAdapter(getAppContext(), taskList);
                if (hasMore) {
                    if (dataSize == pageSize()) {
                        if (taskListView.getFooterViewsCount() == 0) {
                            taskListView.addLoadMoreFooter();
                        }
                    }
                }
                taskListView.setAdapter(adapter);
            } else {
                // Later pages append to the same list and notify the existing adapter.
                taskList.addAll(fetchedTasks);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fixed page size of 15, shared with IndexScrollListener; a page of exactly this size is taken
     * to mean more may follow.
     */
    final int pageSize() {
        return 15;
    }

    private void loadTopTasks(ResultCallback callBack) {
        // Codes 100 and 101 both count as success; any other code, or a request failure, reports
        // false to the callback.
        UnionApi.getTopTaskList(UserSession.getUserId(getAppContext()), (tag, r) -> {
            if (100 == r.code || 101 == r.code) {
                topTaskInfo = (IndexFindTopTaskInfo) r.object;
                List<TaskInfo> list = topTaskInfo.getTaskList();
                // A null task list is treated as empty, which hides the top-task section.
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (list.size() == 0) {
                    topTaskLayout.setVisibility(View.GONE);
                } else {
                    topTaskLayout.setVisibility(View.VISIBLE);
                }
                // The horizontal layout manager and adapter are replaced on every success, so a
                // reload shows the latest top tasks.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getAppContext());
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                topTaskRecycler.setLayoutManager(layoutManager);
                topTaskRecycler.setHasFixedSize(true);
                topTaskRecycler.setNestedScrollingEnabled(false);
                TopTaskAdapter topTaskAdapter = new TopTaskAdapter(getAppContext(), list);
                topTaskRecycler.setAdapter(topTaskAdapter);
                //设置相关消息数量
                String taskinfocount = topTaskInfo.getTaskinfocount();
                // The badge is hidden for an empty or "0" count, but its text is set either way.
                if (TextUtils.isEmpty(taskinfocount) || "0".equals(taskinfocount)) {
                    myOrderNumText.setVisibility(View.GONE);
                } else {
                    myOrderNumText.setVisibility(View.VISIBLE);
                }
                myOrderNumText.setText(topTaskInfo.getTaskinfocount());

                callBack.onResult(true);
            } else {
                callBack.onResult(false);
            }
        }, (tag, e) -> callBack.onResult(false));
    }

}
