/*
 * Drives load-more for BasePagingList: onScroll records how far the data rows are visible, and
 * onScrollStateChanged, when scrolling stops at the end of the list, advances pageIndex and calls
 * onRetry.
 */
package app.base;

import android.widget.AbsListView;

class PagingScrollListener implements AbsListView.OnScrollListener {
    final BasePagingList owner;

    PagingScrollListener(BasePagingList owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.owner.listView.setFirstVisibleItem(firstVisibleItem);
        // Header and footer counts are subtracted: first 15 and 7 visible, with 1 header and 1
        // footer, gives 20, the item count when the last of 20 items shows.
        this.owner.lastVisiblePosition = firstVisibleItem + visibleItemCount
                - this.owner.listView.getFooterViewsCount() - this.owner.listView.getHeaderViewsCount();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (!this.owner.loading
                && this.owner.loadMoreEnabled
                && this.owner.loadedCount==this.owner.getPageSize()
                && this.owner.lastVisiblePosition == this.owner.adapter.getCount()
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            ++this.owner.pageIndex;
            this.owner.onRetry();
        }
    }
}
