/*
 * Base for fragments showing a paged, pull-to-refresh list whose rows come from a subclass's
 * requestData. initView builds the list and wires refresh, scroll and click listeners; loadData
 * requests a page only while the view exists and the fragment is visible. The result replaces
 * items and the adapter on page 1 and appends on later pages. page, loading and lastPageSize are
 * shared with LoadMoreScrollListener, which raises page and calls loadData when scrolling stops at
 * the end of a full page.
 */
package app.ui.list;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import app.base.BaseLoadFragment;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenvirix.hhsoftlibrarykit.view.pulltorefresh.HHSoftRefreshListView;
import com.zenroto.shejiaoxuanshang.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment<T> extends BaseLoadFragment {
    /**
     * 1-based; page 1 replaces the list and higher pages append. Refresh and becoming visible set
     * it back to 1.
     */
    int page = 1;
    int lastVisibleItem = 0;
    /**
     * Size of the latest result, 0 for null; only a value equal to getPageSize lets another page
     * load.
     */
    int lastPageSize = 0;
    boolean loadMoreEnabled = true;
    private List<T> items;
    private List<T> pageItems;
    protected boolean viewCreated = false;
    protected boolean loading = false;
    BaseAdapter adapter;
    HHSoftRefreshListView listView;
    private boolean refreshEnabled = true;

    /**
     * Example with getPageSize 10: a first page of 10 rows fills items, sets a new adapter and
     * adds the footer. Scrolling to the end asks for page 2, and 4 rows there remove the footer,
     * grow items to 14 and stop further paging.
     */
    private void requestPage() {
        if (!this.loading) {
            this.loading = true;
            requestData(new ResultCallback() {
                public void onResult(Object result) {
                    BaseListFragment.this.loading = false;
                    // requestData must deliver a List or null; any other type throws
                    // ClassCastException here.
                    BaseListFragment.this.pageItems = (List) result;
                    if (BaseListFragment.this.pageItems != null) {
                        BaseListFragment.this.lastPageSize = BaseListFragment.this.pageItems.size();
                    } else {
                        BaseListFragment.this.lastPageSize = 0;
                    }
                    if (BaseListFragment.this.listView != null) {
                        BaseListFragment.this.listView.onRefreshComplete();
                    }
                    if (BaseListFragment.this.listView != null && BaseListFragment.this.listView.getFooterViewsCount() > 0 && BaseListFragment.this.getPageSize() != BaseListFragment.this.lastPageSize) {
                        BaseListFragment.this.listView.removeLoadMoreFooter();
                    }
                    // Null counts as failure: a full error status on page 1, or only a toast on
                    // later pages so loaded rows stay. lastPageSize is now 0, so paging stops
                    // until a refresh.
                    if (BaseListFragment.this.pageItems == null) {
                        if (1 == BaseListFragment.this.page) {
                            BaseListFragment.this.getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED);
                        } else {
                            ToastLoadingManager.getInstance().showToastById(BaseListFragment.this.getAppContext(), R.string.zenvirix_net_error);
                        }
                    } else if (BaseListFragment.this.pageItems.size() == 0) {
                        if (BaseListFragment.this.page == 1) {
                            if (BaseListFragment.this.items == null) {
                                BaseListFragment.this.items = new ArrayList();
                            } else {
                                BaseListFragment.this.items.clear();
                            }
                            BaseListFragment.this.getLoadViewManager().showStatus(HHSoftLoadStatus.NODATA);
                            return;
                        }
                        ToastLoadingManager.getInstance().showToastById(BaseListFragment.this.getAppContext(), R.string.zenvirix_load_state_no_data);
                    } else {
                        BaseListFragment.this.getLoadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
                        if (BaseListFragment.this.page == 1) {
                            if (BaseListFragment.this.items == null) {
                                BaseListFragment.this.items = new ArrayList();
                            } else {
                                BaseListFragment.this.items.clear();
                            }
                            BaseListFragment.this.items.addAll(BaseListFragment.this.pageItems);
                            // The adapter is rebuilt over the shared items list, so it must read
                            // from that list: later pages are appended to it and only
                            // notifyDataSetChanged is called.
                            BaseListFragment.this.adapter = BaseListFragment.this.createAdapter(BaseListFragment.this.items);
                            // a full first page means more may follow, so show the load-more footer
                            if (BaseListFragment.this.loadMoreEnabled && BaseListFragment.this.lastPageSize == BaseListFragment.this.getPageSize() && BaseListFragment.this.listView.getFooterViewsCount() == 0) {
                                BaseListFragment.this.listView.addLoadMoreFooter();
                            }
                            BaseListFragment.this.listView.setAdapter(BaseListFragment.this.adapter);
                            return;
                        }
                        BaseListFragment.this.items.addAll(BaseListFragment.this.pageItems);
                        BaseListFragment.this.adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Before initView or after onDestroyView this does nothing; when hidden it cancels a pending
     * load instead of requesting.
     */
    private void loadIfVisible() {
        if (this.viewCreated) {
            if (getUserVisibleHint()) {
                requestPage();
            } else if (this.loading) {
                cancelLoading();
            }
        }
    }

    @Override
    protected void initView() {
        this.viewCreated = true;
        this.listView = new HHSoftRefreshListView(getAppContext());
        this.listView.setDividerHeight(0);
        this.listView.setFadingEdgeLength(0);
        this.listView.setVerticalFadingEdgeEnabled(false);
        this.listView.setVerticalScrollBarEnabled(false);
        this.listView.setCacheColorHint(0);
        this.listView.setBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.white));
        this.listView.setCacheColorHint(0);
        this.listView.setSelector(R.color.defaultTransparent);
        getContentLayout().addView(this.listView, new FrameLayout.LayoutParams(-1, -1));
        // Both hooks are read once here, so later changes to what they return take no effect.
        this.loadMoreEnabled = isLoadMoreEnabled();
        this.refreshEnabled = isRefreshEnabled();
        if (this.refreshEnabled) {
            this.listView.setOnRefreshListener(new HHSoftRefreshListView.OnRefreshListener() {
                public void onRefresh() {
                    BaseListFragment.this.page = 1;
                    BaseListFragment.this.loadData();
                }
            });
        }
        this.listView.setOnScrollListener(new app.ui.list.LoadMoreScrollListener(this));
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions count header rows first. With one header and five items, position 0
                // only ends a refresh, positions 1 to 5 reach items 0 to 4, and footer rows are
                // ignored.
                if (position < BaseListFragment.this.listView.getHeaderViewsCount()) {
                    BaseListFragment.this.listView.onRefreshComplete();
                } else if (position <= (BaseListFragment.this.listView.getHeaderViewsCount() + BaseListFragment.this.items.size()) - 1) {
                    BaseListFragment.this.onItemClicked(position - BaseListFragment.this.listView.getHeaderViewsCount());
                }
            }
        });
    }

    protected abstract void onItemClicked(int i);

    /**
     * Must call onResult with the page's list, an empty list when nothing is left, or null on
     * failure; loading stays true until it does.
     */
    protected abstract void requestData(ResultCallback resultCallback);

    protected abstract BaseAdapter createAdapter(List<T> list);

    protected abstract int getPageSize();

    @Override
    public void loadData() {
        loadIfVisible();
    }

    protected boolean isLoadMoreEnabled() {
        return true;
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    /**
     * Called when the fragment is hidden mid-load; loading is not cleared, so requests stay
     * blocked until the callback arrives or the view is destroyed.
     */
    protected void cancelLoading() {
    }

    public int getPage() {
        return this.page;
    }

    public List<T> getItems() {
        return this.items;
    }

    protected HHSoftRefreshListView getListView() {
        return this.listView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both flags lets a recreated view request again even if a callback was still
        // pending.
        this.viewCreated = false;
        this.loading = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible, once the load view manager exists, only resets to page 1 and shows the
        // loading status; the request waits for a loadData call. Becoming hidden goes through
        // loadIfVisible, which with the hint now false cancels a pending load.
        if (isVisibleToUser) {
            if (getLoadViewManager() != null) {
                this.page = 1;
                getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
            }
        } else {
            loadIfVisible();
        }
    }

    public void setPage(int page) {
        this.page = page;
    }
}
