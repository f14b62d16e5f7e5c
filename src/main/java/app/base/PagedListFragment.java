/*
 * Pages a list of T into a pull-to-refresh list view inside the load frame. initView adds the
 * HHSoftRefreshListView and wires three handlers: refresh resets pageIndex to 1 and calls
 * loadData, scrolling goes to a PagedListScrollListener given this fragment, and item taps are
 * mapped past the header views. loadData asks the subclass's requestData for the page at
 * pageIndex. On page 1 it replaces items and builds a new adapter; on later pages it appends and
 * notifies. It shows load statuses or toasts for null and empty results, and the loading flag
 * allows one request at a time.
 */
package app.base;

import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import android.support.v4.content.ContextCompat;

import com.zenroto.shejiaoxuanshang.R;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenvirix.hhsoftlibrarykit.view.pulltorefresh.HHSoftRefreshListView;

import java.util.ArrayList;
import java.util.List;

public abstract class PagedListFragment<T> extends BaseLoadFragment {

    protected int getPageIndex() {
        return pageIndex;
    }

    public List<T> getItems() {
        return items;
    }

    protected HHSoftRefreshListView getRefreshListView() {
        return refreshListView;
    }


    /*----------成员和变量----------*/

    private List<T> items;
    /**
     * Holds the last page received; null means the request failed.
     */
    private List<T> newItems;
    /*是否正在加载*/
    boolean loading = false;
    /*是否开启自动分页加载*/
    boolean autoLoadMore = true;
    /*是否开启刷新功能*/
    private boolean refreshEnabled = true;
    /*分页参数*/
    int pageIndex = 1;
    /**
     * Fields without private are visible across app.base, so other classes in the package can read
     * and change them.
     */
    int lastVisiblePosition = 0;
    /**
     * Size of the last page received, or 0 for a null result. It is compared with getPageSize() to
     * decide whether the load-more footer stays.
     */
    int loadedCount = 0;
    /*页面控件*/
    HHSoftRefreshListView refreshListView;
    /**
     * Recreated on each successful first page and only notified for later pages, so it stays null
     * until a non-empty first page arrives.
     */
    BaseAdapter adapter;

    /*成员和变量  End*/


    protected boolean isLoadMoreEnabled() {
        // Copied into autoLoadMore by initView; subclasses return false to stop the load-more
        // footer from being added.
        return true;
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    //设置下拉刷新 分页  item 点击处理
    @Override
    protected void initView() {


        refreshListView = new HHSoftRefreshListView(getAppContext());
        refreshListView.setDividerHeight(0);
        refreshListView.setFadingEdgeLength(0);
        refreshListView.setVerticalFadingEdgeEnabled(false);
        refreshListView.setVerticalScrollBarEnabled(false);
        refreshListView.setCacheColorHint(0);
        refreshListView.setSelector(R.color.defaultTransparent);
        refreshListView.setBackgroundColor(ContextCompat.getColor(getAppContext(),
                R.color.defaultWhite));

        getContentLayout().addView(refreshListView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        //设置是否可以下拉刷新和上划加载更多
        autoLoadMore = isLoadMoreEnabled();
        refreshEnabled = isRefreshEnabled();
        if (refreshEnabled) {
            // Refresh always restarts from the first page, which makes the next result replace
            // items instead of appending.
            refreshListView.setOnRefreshListener(() -> {
                pageIndex = 1;
                loadData();
            });
        }
        refreshListView.setOnScrollListener(new PagedListScrollListener(this));

        //设置Item点击事件
        refreshListView.setOnItemClickListener((parent, view, position, id) -> {
            //点击头部视图
            if (position < refreshListView.getHeaderViewsCount()) {
                // Taps on header rows only end the refresh state and never reach onItemClick.
                refreshListView.onRefreshComplete();
                return;
            }
            //点击底部视图
            if (position > refreshListView.getHeaderViewsCount() + items.size() - 1) {
                return;
            }

            // Converts the list position to an index in items. For example, with 1 header and 5
            // items, position 0 is the header, positions 1 to 5 become 0 to 4, and position 6 (a
            // footer) is ignored.
            onItemClick(position - refreshListView.getHeaderViewsCount());
        });


    }

    //页面点击事件
    protected abstract void onItemClick(int position);

    //请求数据
    protected abstract void requestData(ResultCallback callback);

    //填充适配器数据
    protected abstract BaseAdapter createAdapter(List<T> items);

    //每页数据条数
    protected abstract int getPageSize();


    protected void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    //加载完成数据后数据处理
    @Override
    protected void loadData() {
        // A call made while a request is in flight is dropped. A refresh in that window still gets
        // served by the page check in the callback.
        if (loading)
            return;
        loading = true;
        // Records which page this request is for, so the callback can tell whether pageIndex moved
        // while it waited.
        final int requestedPage = pageIndex;
        requestData(result -> {
            // A refresh made while this request was in flight changed the page; load it now.
            if (requestedPage != pageIndex) {
                loading = false;
                loadData();
                return;
            }
            // Unchecked cast: requestData's result is expected to be a List of T, or null on
            // failure.
            newItems = (List<T>) result;
            loadedCount = (newItems == null ? 0 : newItems.size());
            loading = false;

            if (refreshListView != null) {
                refreshListView.onRefreshComplete();
            }
            // A page shorter than getPageSize() means there are no more pages, so the footer
            // goes. For example, with a total of 10 and 7 loaded, the footer is removed.
            if (refreshListView != null && refreshListView
                    .getFooterViewsCount() > 0
                    && getPageSize() != loadedCount) {
                refreshListView.removeLoadMoreFooter();
            }

            /*判断数据源*/
            if (newItems == null) {
                // On the first page a failure replaces the content with the FAILED status, whose
                // retry calls loadData again. Later pages keep the items already shown and only
                // toast.
                if (1 == pageIndex) {
                    getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED);
                } else {
                    ToastLoadingManager.getInstance()
                            .showToastById(getAppContext(),
                                    R.string.zenvirix_net_error);
                }
            } else if (newItems.size() == 0) {
                // An empty first page clears the old items and shows NODATA; an empty later page
                // only toasts that there is no more data.
                if (pageIndex == 1) {
                    if (items == null) {
                        items = new ArrayList<>();
                    } else {
                        items.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    getLoadViewManager().showStatus(HHSoftLoadStatus.NODATA);
                } else {
                    ToastLoadingManager.getInstance()
                            .showToastById(getAppContext(),
                                    R.string.zenvirix_load_state_no_more_data);
                }
            } else {
                getLoadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
                if (pageIndex == 1) {
                    if (items == null) {
                        items = new ArrayList<>();
                    } else {
                        items.clear();
                    }
                    items.addAll(newItems);
                    adapter = createAdapter(items);
                    // Adds the footer only when the first page came back full and none is present
                    // yet. With a page size of 20, 20 items add it and 19 do not.
                    if (autoLoadMore && loadedCount == getPageSize()
                            && refreshListView.getFooterViewsCount() == 0) {
                        refreshListView.addLoadMoreFooter();
                    }
                    refreshListView.setAdapter(adapter);
                } else {
                    // Relies on an earlier successful first page having created items and adapter.
                    items.addAll(newItems);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


}
