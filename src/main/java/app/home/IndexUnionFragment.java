/*
 * Home union tab. The title bar is replaced by a search bar with an unread-message badge, plus a
 * header holding a horizontal list of recommended unions. The inherited paged list shows the
 * unions the user has joined. On page 1, requestData chains the two requests: recommended unions
 * load first, then joined unions, and the chain stops if the first request fails. The recommended
 * list pages on its own through page, itemCount and unionList, which its scroll listener and
 * loadUnionList share. Each onResume refreshes the badge and restarts both lists from page 1.
 */
package app.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.PagedListFragment;
import app.util.ErrorHandler;
import app.utils.dialog.DialogUtils;
import app.union.adapter.UnionInfoRecyclerAdapter;
import app.union.adapter.MyUnionAdapter;
import app.net2.UnionApi;
import app.net2.UnionRequests;
import app.common.UserSession;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.SearchActivity;
import com.zenroto.shejiaoxuanshang.activity.union.UnionCreateActivity;
import com.zenroto.shejiaoxuanshang.activity.union.UnionInfoActivity;
import com.zenroto.shejiaoxuanshang.activity.user.UserMessageActivity;
import com.zenroto.shejiaoxuanshang.model.UnionInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.IndexAddUnionInfo;

import java.util.ArrayList;
import java.util.List;

public class IndexUnionFragment extends PagedListFragment<UnionInfo> implements View.OnClickListener {

    /**
     * 推荐的工会列表
     */
    List<UnionInfo> unionList;
    /**
     * 推荐工会的适配器
     */
    private UnionInfoRecyclerAdapter unionAdapter;
    private TextView messageCountView;
    private TextView searchView;
    private FrameLayout messageLayout;
    /**
     * 已加入工会的工会数量
     */
    private TextView joinUnionCountView;
    /**
     * 创建工会
     */
    private TextView buildUnionView;
    /**
     * 推荐工会的列表
     */
    private RecyclerView commendUnionList;
    /**
     * Made visible only when a first-page joined request returns code 100. It is hidden when
     * either first-page request fails.
     */
    private LinearLayout joinUnionLayout;
    boolean hasMore;
    /**
     * 推荐工会的页数
     */
    int page = 1;
    /**
     * 推荐工会最近一页的条数
     */
    int itemCount = 0;

    /**
     * Inflates the union header into the title bar root and caches its views. bindHeaderListeners
     * and loadUnionList depend on these fields, so this must run first.
     */
    private void initUnionHeader() {
        View commendUnionView = View.inflate(getAppContext(), R.layout.index_list_top,
                null);
        getTitleBar().getRootLayout().addView(commendUnionView);
        buildUnionView = findView(commendUnionView, R.id.tv_index_build_union);
        joinUnionLayout = findView(commendUnionView, R.id.ll_index_add_union);
        commendUnionList = findView(commendUnionView, R.id.index_commend_union);
        joinUnionCountView = findView(commendUnionView,
                R.id.tv_index_add_union_num);
    }

    private void bindHeaderListeners() {
        searchView.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        buildUnionView.setOnClickListener(this);
        // Paging example: with 15 recommended unions loaded, itemCount 15 equals getPageSize().
        // When scrolling stops with position 14 as the last visible item, page becomes 2. A
        // shorter page, such as 9 items, ends the paging.
        commendUnionList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 停止滑动且已显示到最后一项、上一页数据已满时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && itemCount == getPageSize()
                        && manager.findLastVisibleItemPosition() == unionList.size() - 1) {
                    page++;
                    // The empty callback is enough here, because loadUnionList only calls its
                    // callback for page 1.
                    loadUnionList(result -> {
                    });
                }
            }
        });
    }

    private void initSearchHeader() {
        // This local searchView shadows the field of the same name, which is set through
        // this.searchView below.
        View searchView = View.inflate(getAppContext(), R.layout.index_top_search, null);
        getTitleBar().getRootLayout().addView(searchView);
        this.searchView = findView(searchView, R.id.tv_index_search);
        messageCountView = findView(searchView, R.id.tv_index_message_num);
        messageLayout = findView(searchView, R.id.fl_index_message);
    }

    private void loadMessageCount() {
        String userID = UserSession.getUserId(getAppContext());
        // Only code 100 with the badge view still present updates the badge. A count of "0" hides
        // it, and any other text, such as "3", is shown as it is. A failed request leaves the
        // badge unchanged.
        UnionRequests.getUnreadMessageCount(userID, (call, response) -> {
            if (100 == response.code && messageCountView != null) {
                String count = (String) response.object;
                if ("0".equals(count)) {
                    messageCountView.setVisibility(View.GONE);
                } else {
                    messageCountView.setVisibility(View.VISIBLE);
                    messageCountView.setText(count);
                }
            }
        }, (call, e) -> {
        });
    }

    @Override
    protected void initView() {
        // The parent setup runs first so the title bar, list view and load manager exist before
        // they are used below.
        super.initView();
        // Removes the title bar's default children so that only the two headers added next remain.
        getTitleBar().getRootLayout().removeAllViews();
        getRefreshListView().setBackgroundColor(ContextCompat.getColor(getAppContext(),
                R.color.background));
        initSearchHeader();
        initUnionHeader();
        // Must follow both header setups, since it wires views from each of them.
        bindHeaderListeners();
        // The list starts in the loading state until requestData reports back.
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 10, the union creation started in onClick, reloads the joined
        // list from page 1.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 10:
                        setPageIndex(1);
                        loadData();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_index_search:
                Intent searchIntent = new Intent(getAppContext(), SearchActivity.class);
                // Type "1" is passed to SearchActivity as its "type" extra.
                searchIntent.putExtra("type", "1");
                startActivity(searchIntent);
                break;
            case R.id.fl_index_message:
                startActivity(new Intent(getAppContext(), UserMessageActivity.class));
                break;
            case R.id.tv_index_build_union:
                // Request code 10 must match the case handled in onActivityResult.
                startActivityForResult(new Intent(getAppContext(), UnionCreateActivity.class), 10);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Refreshes the badge only when the fragment becomes visible again, not when it is
            // hidden.
            loadMessageCount();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refreshes the badge and restarts both lists from page 1, including the first
        // resume after creation.
        loadMessageCount();
        setPageIndex(1);
        loadData();
    }

    /**
     * Loads one page of recommended unions at the current page. On page 1 it reports success or
     * failure through callback, and on later pages it only appends. A failed later page steps page
     * back.
     */
    void loadUnionList(final ResultCallback callback) {
        String userID = UserSession.getUserId(getAppContext());
        UnionApi.getUnionList(userID, page, getPageSize(), (call, response) -> {
            // Page 1 rebuilds the horizontal list with a new layout manager and adapter around the
            // fresh list. Codes 100 and 101 count as success and report true. Any other code hides
            // the joined header and reports false.
            if (page == 1) {
                int code = response.code;
                if (100 == code || 101 == code) {
                    List<UnionInfo> list = (List<UnionInfo>) response.object;
                    // A null result becomes an empty list, so unionList is set after a page-1
                    // success. itemCount then becomes 0, which stops scroll paging.
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    unionList = list;
                    itemCount = list.size();
                    LinearLayoutManager manager = new LinearLayoutManager(getAppContext());
                    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    commendUnionList.setLayoutManager(manager);
                    commendUnionList.setHasFixedSize(true);
                    commendUnionList.setNestedScrollingEnabled(false);
                    unionAdapter = new UnionInfoRecyclerAdapter(getAppContext(), unionList, new UnionItemClickListener(this));
                    commendUnionList.setAdapter(unionAdapter);
                    callback.onResult(true);
                } else {
                    joinUnionLayout.setVisibility(View.GONE);
                    callback.onResult(false);
                }
            } else if (100 == response.code) {
                List<UnionInfo> list = (List<UnionInfo>) response.object;
                itemCount = list.size();
                unionList.addAll(list);
                unionAdapter.notifyDataSetChanged();
            }
        }, (call, e) -> {
            if (page == 1) {
                joinUnionLayout.setVisibility(View.GONE);
                callback.onResult(false);
            } else {
                // Steps page back after a failed later page, so the next idle scroll at the end
                // retries the same page.
                page--;
            }
        });
    }


    @Override
    protected BaseAdapter createAdapter(List<UnionInfo> list) {
        // Builds the adapter for the joined-union list, passing it a NoOpUnionCallback bound to
        // this fragment.
        return new MyUnionAdapter(getAppContext(), list, new NoOpUnionCallback(this));
    }

    /**
     * Here position indexes unionList, the recommended list, not the joined list. The dialog is
     * dismissed on any choice, and only POSITIVE sends the join request.
     */
    void joinUnion(final int position) {
        String unionName = unionList.get(position).getUnionName();
        String message = String.format(getString(R.string.union_confirm_add_union), unionName);
        DialogUtils.showConfirmDialog(getAppContext(), message, (dialog, which) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                String userID = UserSession.getUserId(getAppContext());
                String unionID = unionList.get(position).getUnionID();
                // The loading toast is dismissed when a response arrives, and the server message
                // is then shown. Code 100 reloads the joined list from page 1.
                ToastLoadingManager.getInstance().showLoadingById(getAppContext(), R.string.waiting);
                UnionRequests.addUnionMemberApply(userID, unionID, (call, response) -> {
                    ToastLoadingManager.getInstance().dismissLoading();
                    ToastLoadingManager.getInstance().showToast(getAppContext(), response.msg);
                    if (100 == response.code) {
                        //刷新数据
                        setPageIndex(1);
                        loadData();
                    }
                }, (call, e) -> ErrorHandler.handleRequestFailure(getAppContext(), call));
            }
        });
    }

    @Override
    protected void requestData(final ResultCallback callback) {
        // The first joined page also resets the recommended list to page 1, so a refresh rebuilds
        // both lists.
        if (1 == getPageIndex()) {
            page = 1;
            loadUnionList(new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    if ((boolean) result) {
                        loadJoinedUnions(callback);
                    } else {
                        // If the recommended request fails, callback receives null and the joined
                        // list is not requested.
                        callback.onResult(null);
                    }
                }
            });
        } else {
            // Later joined pages skip the recommended request entirely.
            loadJoinedUnions(callback);
        }
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent(getAppContext(), UnionInfoActivity.class);
        // getItems() holds the joined unions shown in the paged list, so position indexes that
        // list.
        intent.putExtra("unionID", getItems().get(position).getUnionID());
        startActivity(intent);
    }

    private void loadJoinedUnions(final ResultCallback callback) {
        String userID = UserSession.getUserId(getAppContext());
        UnionApi.getJoinedUnions(userID, getPageIndex(), getPageSize(), (call, response) -> {
            IndexAddUnionInfo indexAddUnionInfo = (IndexAddUnionInfo) response.object;
            // The joined list goes to callback first, whatever the response code. The header is
            // updated only afterwards.
            callback.onResult(indexAddUnionInfo.getJoinUnionlist());
            // The header count is updated only on the first page with code 100.
            if (1 == getPageIndex() && 100 == response.code) {
                joinUnionLayout.setVisibility(View.VISIBLE);
                joinUnionCountView.setText(String.format(getString(R.string.union_my_join_union), indexAddUnionInfo.getJoinNum()));
                // With no joined unions, this sets a new empty adapter on the list and switches
                // the load status straight to SUCCESS.
                if (indexAddUnionInfo.getJoinUnionlist().size() == 0) {
                    getRefreshListView().setAdapter(createAdapter(new ArrayList<>()));
                    getLoadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
                }
            }
        }, (call, e) -> {
            // A failure on the first page hides the header and reports null. A failure on a later
            // page only shows a network-error toast.
            if (1 == getPageIndex()) {
                joinUnionLayout.setVisibility(View.GONE);
                callback.onResult(null);
            } else {
                ToastLoadingManager.getInstance().showToastById(getAppContext(), R.string.hh_net_error);
            }
        });
    }

    @Override
    protected int getPageSize() {
        // A page size of 15 applies to both the joined list and the recommended list, and both
        // loaders use it to judge a full page.
        return 15;
    }


}
