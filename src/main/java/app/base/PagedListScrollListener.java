package app.base;

import android.widget.AbsListView;

class PagedListScrollListener implements AbsListView.OnScrollListener {
    final PagedListFragment owner;

    PagedListScrollListener(PagedListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.owner.refreshListView.setFirstVisibleItem(firstVisibleItem);
        // Stores the position just past the last visible data row in owner.lastVisiblePosition.
        // Header and footer rows are excluded: 8 first and 6 visible, with 1 header and 1 footer,
        // give 12.
        this.owner.lastVisiblePosition = firstVisibleItem + visibleItemCount
                - this.owner.refreshListView.getFooterViewsCount() - this.owner.refreshListView.getHeaderViewsCount();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more only when idle, not already loading, loadedCount equals getPageSize, and
        // the last data row is visible.
        if (!this.owner.loading
                && this.owner.autoLoadMore
                && this.owner.loadedCount==this.owner.getPageSize()
                && this.owner.lastVisiblePosition == this.owner.adapter.getCount()
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // The page index moves forward before loadData runs.
            ++this.owner.pageIndex;
            this.owner.loadData();
        }
    }
}
