/*
 * Shows a pull-to-refresh list inside the load activity's content layout and loads it page by page
 * through the subclass's requestData. onRetry is the single loader: pull-to-refresh sets pageIndex
 * to 1 and PagingScrollListener increments it before calling it, while the loading flag blocks
 * overlapping requests. Page 1 replaces the items and builds a new adapter; later pages append to
 * the same list. loadedCount, the size of the last page, decides whether the load-more footer
 * stays and whether scrolling may ask for more.
 */
package app.base;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.zenroto.shejiaoxuanshang.R;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenvirix.hhsoftlibrarykit.view.pulltorefresh.HHSoftRefreshListView;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePagingList<T> extends BaseLoadActivity {
    protected List<T> items;
    BaseAdapter adapter;
    HHSoftRefreshListView listView;
    protected boolean loading = false;
    protected boolean loadMoreEnabled = true;
    protected boolean refreshEnabled = true;
    int pageIndex = 1;
    int lastVisiblePosition = 0;

    /**
     * Size of the most recent page, 0 when it failed; equal to getPageSize means another page may
     * exist.
     */
    int loadedCount = 0;
    private List<T> fetched;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new HHSoftRefreshListView(getContext());
        listView.setDividerHeight(0);
        listView.setFadingEdgeLength(0);

        listView.setVerticalFadingEdgeEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setCacheColorHint(0);
        listView.setSelector(R.color.defaultTransparent);
        listView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.defaultWhite));

        getContentLayout().addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Both hooks are read once here, so later changes to their results have no effect.
        loadMoreEnabled = isLoadMoreEnabled();
        refreshEnabled = isRefreshEnabled();

        if (refreshEnabled) {
            listView.setOnRefreshListener(() -> {
                pageIndex = 1;
                onRetry();
            });
        }

        listView.setOnScrollListener(new PagingScrollListener(this));

        // Positions count header rows. With 1 header and 10 items, positions 1 to 10 map to items
        // 0 to 9; position 0 only ends any refresh state, and 11 or beyond, such as the footer, is
        // ignored.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (position < listView.getHeaderViewsCount()) {
                listView.onRefreshComplete();
                return;
            }
            if (position > listView.getHeaderViewsCount() + items.size() - 1) {
                return;
            }
            BasePagingList.this.onItemClick(position - listView.getHeaderViewsCount());
        });
    }

    protected abstract void onItemClick(int position);

    protected abstract int getPageSize();

    protected abstract void requestData(ResultCallback<List<T>> callback);

    protected abstract BaseAdapter createAdapter(List<T> items);

    public List<T> getItems() {
        return items;
    }

    protected int getPageIndex() {
        return pageIndex;
    }

    protected void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    protected HHSoftRefreshListView getListView() {
        return listView;
    }

    protected boolean isLoadMoreEnabled() {
        return true;
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected void onRetry() {
        if (loading)
            return;
        loading = true;
        final int requestedPage = pageIndex;
        requestData(result -> {
            // A refresh made while this request was in flight changed the page; load it now.
            if (requestedPage != pageIndex) {
                loading = false;
                onRetry();
                return;
            }
            fetched = (List<T>) result;
            loadedCount = fetched == null ? 0 : fetched.size();
            loading = false;
            if (listView != null) {
                listView.onRefreshComplete();
            }
            // A page shorter than getPageSize is taken as the last one, so the load-more footer
            // goes; with page size 20, a page of 7 removes it and one of 20 keeps it.
            if (listView != null && listView.getFooterViewsCount() > 0) {
                if (getPageSize() != loadedCount) {
                    listView.removeLoadMoreFooter();
                }
            }
            // A null result is a failure: on page 1 the load view shows the failed state, on later
            // pages only a toast appears and the loaded items stay.
            if (fetched == null) {
                if (1 == pageIndex) {
                    getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED);
                } else {
                    ToastLoadingManager.getInstance().showToastById(getContext(), R.string.zenvirix_net_error);
                }
            } else if (fetched.size() == 0) {
                // An empty first page clears the list and shows the no-data state; an empty later
                // page just reports that nothing more exists.
                if (pageIndex == 1) {
                    if (items == null) {
                        items = new ArrayList<>();
                    } else
                        items.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    getLoadViewManager().showStatus(HHSoftLoadStatus.NODATA);
                } else {
                    ToastLoadingManager.getInstance().showToastById(getContext(), R.string.zenvirix_load_state_no_more_data);
                }
            } else {
                getLoadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
                // Page 1 rebuilds: the list is refilled, a fresh adapter is created from it, and
                // the footer is added only if load-more is on, the page was full and none is
                // attached yet.
                if (pageIndex == 1) {
                    if (items == null) {
                        items = new ArrayList<>();
                    } else
                        items.clear();
                    items.addAll(fetched);
                    adapter = createAdapter(items);
                    if (loadMoreEnabled && loadedCount == getPageSize() && listView.getFooterViewsCount() == 0) {
                        listView.addLoadMoreFooter();
                    }
                    listView.setAdapter(adapter);
                } else {
                    // Later pages extend the list the current adapter already holds, so notifying
                    // it is enough.
                    items.addAll(fetched);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
