/*
 * Drives paging for BaseListFragment through its package-private fields: onScroll records the
 * count of data rows through the last visible one, and scrolling that stops there requests the
 * next page.
 */
package app.ui.list;

import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final BaseListFragment listFragment;

    LoadMoreScrollListener(BaseListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.listFragment.listView.setFirstVisibleItem(firstVisibleItem);
        // Header and footer rows are subtracted. One header, no footer, first visible 3 and 8
        // visible rows gives 10, which equals the adapter count when 10 items are loaded.
        this.listFragment.lastVisibleItem = firstVisibleItem + visibleItemCount - this.listFragment.listView.getFooterViewsCount() - this.listFragment.listView
                .getHeaderViewsCount();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // load the next page once scrolling stops at the end of a full page
        if (!(this.listFragment.loading || !this.listFragment.loadMoreEnabled || this.listFragment.lastPageSize != this.listFragment.getPageSize() || this.listFragment
                .lastVisibleItem != this.listFragment.adapter.getCount())) {
            switch (scrollState) {
                // 0 is AbsListView.SCROLL_STATE_IDLE; page is raised before loadData so the
                // callback treats the result as a later page and appends it.
                case 0:
                    BaseListFragment baseListFragment = this.listFragment;
                    baseListFragment.page++;
                    this.listFragment.loadData();
                    return;
                default:
                    return;
            }
        }
    }
}
